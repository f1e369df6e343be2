/*
 * Assigns each view field of AboutFragment from an inflated layout by id and type, keeping a
 * reference to the fragment so unbind can set those same fields back to null, once.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private AboutFragment target;

    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not a TextView; the quoted
        // field name is used in that error message.
        target.about_app_tv = Utils.findRequiredViewAsType(source, R.id.about_app_tv, "field 'about_app_tv'", TextView.class);
        target.about_about_emurmur_tv = Utils.findRequiredViewAsType(source, R.id.about_about_emurmur_tv, "field 'about_about_emurmur_tv'", TextView.class);
        target.about_Send_Feedback_tv = Utils.findRequiredViewAsType(source, R.id.about_Send_Feedback_tv, "field 'about_Send_Feedback_tv'", TextView.class);
        target.about_terms_of_use_tv = Utils.findRequiredViewAsType(source, R.id.about_terms_of_use_tv, "field 'about_terms_of_use_tv'", TextView.class);
        target.privacy_policy_tv = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'privacy_policy_tv'", TextView.class);
        target.about_licenses_tv = Utils.findRequiredViewAsType(source, R.id.about_licenses_tv, "field 'about_licenses_tv'", TextView.class);
        target.app_version_tv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'app_version_tv'", TextView.class);
        target.about_share_this_app_tv = Utils.findRequiredViewAsType(source, R.id.about_share_this_app_tv, "field 'about_share_this_app_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the fragment.
        this.target = null;

        target.about_app_tv = null;
        target.about_about_emurmur_tv = null;
        target.about_Send_Feedback_tv = null;
        target.about_terms_of_use_tv = null;
        target.privacy_policy_tv = null;
        target.about_licenses_tv = null;
        target.app_version_tv = null;
        target.about_share_this_app_tv = null;
    }
}
