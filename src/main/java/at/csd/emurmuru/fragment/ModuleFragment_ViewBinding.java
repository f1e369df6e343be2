/*
 * Connects ModuleFragment's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each required id, assigns the fragment's field, and installs a
 * debouncing listener that calls the matching fragment method. unbind reverses this by nulling the
 * fields and removing every listener. The try-again view gets a listener but no field. Each
 * instance serves one bind and can be unbound once.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Returned as the Unbinder that the fragment stores and calls in onDestroyView.
 */
public class ModuleFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a second call.
     */
    private ModuleFragment target;

    /**
     * These hold the same View objects as the fragment fields, so listeners can still be removed
     * after those fields are nulled. tryAgainView has no fragment field at all.
     */
    private View objectivesView;
    private View level1View;
    private View level2View;
    private View level3View;
    private View level4View;
    private View testingView;
    private View tryAgainView;

    public ModuleFragment_ViewBinding(ModuleFragment target, View source) {
        this.target = target;
        // A missing id or a wrong view type fails here with an exception that uses the description
        // string, so layout and fields must stay in step.
        target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
        target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
        // progress and try_again
        target.main_progress_rl = Utils.findRequiredViewAsType(source, R.id.main_progress_rl, "field 'main_progress_rl'", RelativeLayout.class);
        target.main_try_again_rl = Utils.findRequiredViewAsType(source, R.id.main_try_again_rl, "field 'main_try_again_rl'", RelativeLayout.class);
        // content
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
        // Looked up as a plain View, then cast, so one object serves both as the field value and
        // as the click source.
        View view = Utils.findRequiredView(source, R.id.objectives_rl, "field 'objectives_rl' and method 'open_objectives'");
        target.objectives_rl = Utils.castView(view, R.id.objectives_rl, "field 'objectives_rl'", RelativeLayout.class);
        objectivesView = view;
        // The debouncing listener ignores taps arriving in quick succession, so a double tap does
        // not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.open_objectives();
            }
        });
        view = Utils.findRequiredView(source, R.id.level_1_rl, "field 'level_1_rl' and method 'clicked_level_1'");
        target.level_1_rl = Utils.castView(view, R.id.level_1_rl, "field 'level_1_rl'", RelativeLayout.class);
        level1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_level_1();
            }
        });
        view = Utils.findRequiredView(source, R.id.level_2_rl, "field 'level_2_rl' and method 'clicked_level_2'");
        target.level_2_rl = Utils.castView(view, R.id.level_2_rl, "field 'level_2_rl'", RelativeLayout.class);
        level2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_level_2();
            }
        });
        view = Utils.findRequiredView(source, R.id.level_3_rl, "field 'level_3_rl' and method 'clicked_level_3'");
        target.level_3_rl = Utils.castView(view, R.id.level_3_rl, "field 'level_3_rl'", RelativeLayout.class);
        level3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_level_3();
            }
        });
        view = Utils.findRequiredView(source, R.id.level_4_rl, "field 'level_4_rl' and method 'clicked_level_4'");
        target.level_4_rl = Utils.castView(view, R.id.level_4_rl, "field 'level_4_rl'", RelativeLayout.class);
        level4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_level_4();
            }
        });
        view = Utils.findRequiredView(source, R.id.testing_rl, "field 'testing_rl' and method 'clicked_testing'");
        target.testing_rl = Utils.castView(view, R.id.testing_rl, "field 'testing_rl'", RelativeLayout.class);
        testingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicked_testing();
            }
        });

        // Needs only the click method, so no cast and no field assignment.
        view = Utils.findRequiredView(source, R.id.try_again_tv, "method 'try_again'");
        tryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.try_again();
            }
        });
    }

    /**
     * target is cleared before anything else, so a second call throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        ModuleFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after its view is destroyed.
        target.heading_1_tv = null;
        target.heading_2_tv = null;
        // progress and try_again
        target.main_progress_rl = null;
        target.main_try_again_rl = null;
        // content
        target.main_ll = null;
        target.objectives_rl = null;
        target.level_1_rl = null;
        target.level_2_rl = null;
        target.level_3_rl = null;
        target.level_4_rl = null;
        target.testing_rl = null;

        // Removing listeners stops the views from calling into the fragment once it is unbound.
        objectivesView.setOnClickListener(null);
        objectivesView = null;
        level1View.setOnClickListener(null);
        level1View = null;
        level2View.setOnClickListener(null);
        level2View = null;
        level3View.setOnClickListener(null);
        level3View = null;
        level4View.setOnClickListener(null);
        level4View = null;
        testingView.setOnClickListener(null);
        testingView = null;

        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
