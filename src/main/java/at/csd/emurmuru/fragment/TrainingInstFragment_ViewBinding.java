/*
 * Binds the training fragment's previous and next image buttons to its fields and routes taps on
 * them and on the four signal text views to the fragment's click methods. The parent binding
 * attaches the shared views first. unbind clears this class's two fields and six listeners, then
 * calls the parent's unbind.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.ImageView;

import at.csd.emurmuru.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrainingInstFragment_ViewBinding extends BaseProblemSignalsClickableFragment_ViewBinding
{
    /**
     * unbind sets this to null, so a second call throws.
     */
    private TrainingInstFragment target;

    /**
     * view2 and view3 hold the previous and next buttons, and view4 to view7 hold the four signal
     * views; they are kept only so unbind can remove the listeners.
     */
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;

    public TrainingInstFragment_ViewBinding(final TrainingInstFragment target, View source)
    {
        // The parent binding runs first, so its shared views are in place before these are added.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bottom_bt_previous, "field 'bottom_bt_previous' and method 'clicked_bottom_bt_previous'");
        target.bottom_bt_previous = Utils.castView(view, R.id.bottom_bt_previous, "field 'bottom_bt_previous'", ImageView.class);
        view2 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.clicked_bottom_bt_previous();
                    }
                });
        view = Utils.findRequiredView(source, R.id.bottom_bt_next, "field 'bottom_bt_next' and method 'clicked_bottom_bt_next'");
        target.bottom_bt_next = Utils.castView(view, R.id.bottom_bt_next, "field 'bottom_bt_next'", ImageView.class);
        view3 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.clicked_bottom_bt_next();
                    }
                });
        // The signal views are looked up only to attach listeners and get no field here; taps
        // reach the fragment's overridden clicked_signal methods, which also launch a topic.
        view = Utils.findRequiredView(source, R.id.signal_1_tv, "method 'clicked_signal_1_tv'");
        view4 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.clicked_signal_1_tv();
                    }
                });
        view = Utils.findRequiredView(source, R.id.signal_2_tv, "method 'clicked_signal_2_tv'");
        view5 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.clicked_signal_2_tv();
                    }
                });
        view = Utils.findRequiredView(source, R.id.signal_3_tv, "method 'clicked_signal_3_tv'");
        view6 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.clicked_signal_3_tv();
                    }
                });
        view = Utils.findRequiredView(source, R.id.signal_4_tv, "method 'clicked_signal_4_tv'");
        view7 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.clicked_signal_4_tv();
                    }
                });
    }

    @Override
    public void unbind()
    {
        TrainingInstFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bottom_bt_previous = null;
        target.bottom_bt_next = null;

        // Removing each listener drops its reference to the fragment.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;

        // The parent unbind runs after this class has cleared its own bindings.
        super.unbind();
    }
}
