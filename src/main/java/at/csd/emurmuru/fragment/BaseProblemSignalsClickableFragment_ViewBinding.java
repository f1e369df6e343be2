/*
 * Wires the four signal text views of a BaseProblemSignalsClickableFragment layout to its
 * clicked_signal_1_tv … clicked_signal_4_tv methods, on top of the bindings made by
 * BaseProblemFragment_ViewBinding. The constructor first lets the parent bind, then looks up each
 * signal view, keeps it in a private field and gives it a debounced click listener that calls the
 * matching method on the target. unbind() may run once: it detaches the four listeners and then
 * hands over to the parent's unbind().
 */
package at.csd.emurmuru.fragment;

import android.view.View;

import at.csd.emurmuru.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseProblemSignalsClickableFragment_ViewBinding extends BaseProblemFragment_ViewBinding {
    private BaseProblemSignalsClickableFragment target;

    /**
     * Kept here so unbind() can remove the listeners, because these views are not stored on the
     * fragment itself.
     */
    private View signal1View;
    private View signal2View;
    private View signal3View;
    private View signal4View;

    public BaseProblemSignalsClickableFragment_ViewBinding(final BaseProblemSignalsClickableFragment target, View source) {
        // Parent bindings run first, so an exception thrown from them leaves no signal listener
        // set.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming this description when source has
        // no view with the id, so a layout without signal_1_tv fails at bind time rather than on a
        // later click.
        view = Utils.findRequiredView(source, R.id.signal_1_tv, "method 'clicked_signal_1_tv'");
        signal1View = view;
        // The listener captures the final target parameter, so the fragment stays reachable from
        // the view until unbind() clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_signal_1_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.signal_2_tv, "method 'clicked_signal_2_tv'");
        signal2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_signal_2_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.signal_3_tv, "method 'clicked_signal_3_tv'");
        signal3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_signal_3_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.signal_4_tv, "method 'clicked_signal_4_tv'");
        signal4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_signal_4_tv();
            }
        });
    }

    @Override
    public void unbind() {
        BaseProblemSignalsClickableFragment target = this.target;
        // A second call throws here, before the parent's unbind() is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        signal1View.setOnClickListener(null);
        this.signal1View = null;

        signal2View.setOnClickListener(null);
        this.signal2View = null;

        signal3View.setOnClickListener(null);
        this.signal3View = null;

        signal4View.setOnClickListener(null);
        this.signal4View = null;

        // Parent cleanup runs last, after this class's target is already null, so a failure inside
        // it still leaves this binding marked as cleared.
        super.unbind();
    }
}
