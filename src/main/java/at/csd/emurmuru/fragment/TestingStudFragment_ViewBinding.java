/*
 * Binds the testing fragment's single-selection text view, the multiple-selection container, its
 * three option text views and its two separators to the fragment's fields, and routes taps on the
 * four text views to the fragment's matching click methods. The constructor lets the parent
 * binding attach the shared views first, then looks up each extra view in the inflated source
 * view. unbind reverses this: it clears the fragment's fields and listeners, then hands over to
 * the parent.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestingStudFragment_ViewBinding extends BaseProblemSignalsClickableFragment_ViewBinding
{
    /**
     * Fragment that receives the views; unbind sets it to null, so a second unbind call is
     * detected and rejected.
     */
    private TestingStudFragment target;

    /**
     * Clickable views kept only so unbind can detach their listeners; view2 to view5 hold
     * single_selec_tv and mult_selec_1_tv to mult_selec_3_tv, in that order.
     */
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    public TestingStudFragment_ViewBinding(final TestingStudFragment target, View source)
    {
        // The parent binding runs first, so the shared views it owns are set on the target before
        // this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws if the layout lacks the id, and the quoted text names the field
        // and method in the message; castView then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.single_selec_tv, "field 'single_selec_tv' and method 'single_selec_tv_onClick'");
        target.single_selec_tv = Utils.castView(view, R.id.single_selec_tv, "field 'single_selec_tv'", TextView.class);
        view2 = view;
        // The debouncing listener drops repeated taps that arrive while one is still being
        // handled.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.single_selec_tv_onClick();
                    }
                });
        // The container is only a field, so it gets no listener and no slot among view2 to view5.
        target.mulitple_selector_ll = Utils.findRequiredViewAsType(source, R.id.mulitple_selector_ll, "field 'mulitple_selector_ll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.mult_selec_1_tv, "field 'mult_selec_1_tv' and method 'mult_selec_1_tv_onClick'");
        target.mult_selec_1_tv = Utils.castView(view, R.id.mult_selec_1_tv, "field 'mult_selec_1_tv'", TextView.class);
        view3 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.mult_selec_1_tv_onClick();
                    }
                });
        target.mult_selec_separator_1_view = Utils.findRequiredView(source, R.id.mult_selec_separator_1_view, "field 'mult_selec_separator_1_view'");
        view = Utils.findRequiredView(source, R.id.mult_selec_2_tv, "field 'mult_selec_2_tv' and method 'mult_selec_2_tv_onClick'");
        target.mult_selec_2_tv = Utils.castView(view, R.id.mult_selec_2_tv, "field 'mult_selec_2_tv'", TextView.class);
        view4 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.mult_selec_2_tv_onClick();
                    }
                });
        target.mult_selec_separator_2_view = Utils.findRequiredView(source, R.id.mult_selec_separator_2_view, "field 'mult_selec_separator_2_view'");
        view = Utils.findRequiredView(source, R.id.mult_selec_3_tv, "field 'mult_selec_3_tv' and method 'mult_selec_3_tv_onClick'");
        target.mult_selec_3_tv = Utils.castView(view, R.id.mult_selec_3_tv, "field 'mult_selec_3_tv'", TextView.class);
        view5 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.mult_selec_3_tv_onClick();
                    }
                });
    }

    @Override
    public void unbind()
    {
        // Copying target to a local and nulling the field first means a second unbind finds null
        // and throws instead of clearing the views twice.
        TestingStudFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.single_selec_tv = null;
        target.mulitple_selector_ll = null;
        target.mult_selec_1_tv = null;
        target.mult_selec_separator_1_view = null;
        target.mult_selec_2_tv = null;
        target.mult_selec_separator_2_view = null;
        target.mult_selec_3_tv = null;

        // Removing the listeners drops their references to the fragment, so the views no longer
        // call into it after unbinding.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;

        // The parent unbind comes last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
