/*
 * Binds SoundFragment's annotated fields to views looked up by id in the given root, after the
 * base binding has handled the inherited fields, and attaches the click listeners that call
 * favoriteClicked and showSoundInfo. Every lookup is required, so a missing id fails at bind time
 * with the field or method name in the message. unbind reverses the work in order: it clears the
 * fragment's view fields, detaches both listeners and then lets the base binding clear its part.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoundFragment_ViewBinding extends BaseSoundFragment_ViewBinding {
  private SoundFragment target;

  /**
   * Kept only so unbind can detach its listener; the fragment has no field for this view.
   */
  private View soundInfo_ll;

  /**
   * Same view as target.favourite_rl, held here so unbind can remove the listener after the
   * fragment field is cleared.
   */
  private View favourite_rl;

  public SoundFragment_ViewBinding(final SoundFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
    target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
    target.sound_rv = Utils.findRequiredViewAsType(source, R.id.sound_rv, "field 'sound_rv'", RecyclerView.class);
    target.soundinfo_tv = Utils.findRequiredViewAsType(source, R.id.soundinfo_tv, "field 'soundinfo_tv'", TextView.class);
    target.soundinfo_iv = Utils.findRequiredViewAsType(source, R.id.soundinfo_iv, "field 'soundinfo_iv'", ImageView.class);
    // favourite_rl is both a bound field and a click target, so it is found once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.favourite_rl, "field 'favourite_rl' and method 'favoriteClicked'");
    target.favourite_rl = Utils.castView(view, R.id.favourite_rl, "field 'favourite_rl'", RelativeLayout.class);
    favourite_rl = view;
    // The debouncing listener ignores extra clicks arriving immediately after one is handled, so a
    // quick double tap calls favoriteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClicked();
      }
    });
    target.favourite_iv = Utils.findRequiredViewAsType(source, R.id.favourite_iv, "field 'favourite_iv'", ImageView.class);
    target.refresh_tv = Utils.findRequiredViewAsType(source, R.id.refresh_tv, "field 'refresh_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.soundInfo_ll, "method 'showSoundInfo'");
    soundInfo_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSoundInfo();
      }
    });
  }

  @Override
  public void unbind() {
    SoundFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading_1_tv = null;
    target.heading_2_tv = null;
    target.sound_rv = null;
    target.soundinfo_tv = null;
    target.soundinfo_iv = null;
    target.favourite_rl = null;
    target.favourite_iv = null;
    target.refresh_tv = null;

    favourite_rl.setOnClickListener(null);
    favourite_rl = null;
    soundInfo_ll.setOnClickListener(null);
    soundInfo_ll = null;

    // The base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
