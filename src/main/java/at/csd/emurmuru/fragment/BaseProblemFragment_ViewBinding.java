/*
 * Binds BaseProblemFragment's view fields to views from a source view by id, and attaches
 * debounced click listeners that call refresh, showSoundInfo and clicked_problem_try_again_tv. The
 * base-class binding runs first with the same target and source. unbind reverses all of it: it
 * nulls each field, detaches the three listeners and then unbinds the base class. Only one unbind
 * is allowed per binding.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.internal.Utils;

/** @noinspection AnonymousInnerClassMayBeStatic*/ 
public class BaseProblemFragment_ViewBinding extends BaseSoundFragment_ViewBinding {
  /**
   * Set to null by unbind(), which makes a second unbind() throw.
   */
  private BaseProblemFragment boundFragment;

  private View refreshView;
  private View soundInfoView;
  private View tryAgainView;

  /**
   * Views are looked up by id in source. heading_6_tv triggers refresh, textview5_ll triggers
   * showSoundInfo and problem_try_again_tv triggers clicked_problem_try_again_tv. These three
   * views are also kept in fields so unbind() can remove their listeners.
   */
  public BaseProblemFragment_ViewBinding(final BaseProblemFragment target, View source) {
    // Binds the fields declared in BaseSoundFragment before this class binds its own.
    super(target, source);

    this.boundFragment = target;

    // Each lookup throws if the id is not found in source or the view has a different type, so a
    // layout without these ids fails at bind time.
    target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
    target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
    target.progress_pb = Utils.findRequiredViewAsType(source, R.id.progress_pb, "field 'progress_pb'", ProgressBar.class);
    target.heading_4_tv = Utils.findRequiredViewAsType(source, R.id.heading_4_tv, "field 'heading_4_tv'", TextView.class);
    target.heading_5_tv = Utils.findRequiredViewAsType(source, R.id.heading_5_tv, "field 'heading_5_tv'", TextView.class);
    View view;
    // The description names both the field and the click method, so an error message shows both
    // uses of the view.
    view = Utils.findRequiredView(source, R.id.heading_6_tv, "field 'heading_6_tv' and method 'refresh'");
    target.heading_6_tv = Utils.castView(view, R.id.heading_6_tv, "field 'heading_6_tv'",  TextView.class);
    refreshView = view;
    // The anonymous listener captures target, which is why unbind removes it again. The debouncing
    // base class ignores rapid repeated clicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refresh();
      }
    });
    target.soundinfo_iv = Utils.findRequiredViewAsType(source, R.id.soundinfo_iv, "field 'soundinfo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textview5_ll, "field 'textview5_ll' and method 'showSoundInfo'");
    target.textview5_ll = Utils.castView(view, R.id.textview5_ll, "field 'textview5_ll'",  LinearLayout.class);
    soundInfoView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSoundInfo();
      }
    });
    // The four signal selectors and their separators are bound as fields only; no click listener
    // is set on them here.
    target.signal_selectors_view = Utils.findRequiredView(source, R.id.signals_selector_buttons_ll, "field 'signal_selectors_view'");
    target.signal_1_tv = Utils.findRequiredViewAsType(source, R.id.signal_1_tv, "field 'signal_1_tv'", TextView.class);
    target.signal_separator_1_v = Utils.findRequiredView(source, R.id.signal_separator_1_v, "field 'signal_separator_1_v'");
    target.signal_2_tv = Utils.findRequiredViewAsType(source, R.id.signal_2_tv, "field 'signal_2_tv'", TextView.class);
    target.signal_separator_2_v = Utils.findRequiredView(source, R.id.signal_separator_2_v, "field 'signal_separator_2_v'");
    target.signal_3_tv = Utils.findRequiredViewAsType(source, R.id.signal_3_tv, "field 'signal_3_tv'", TextView.class);
    target.signal_separator_3_v = Utils.findRequiredView(source, R.id.signal_separator_3_v, "field 'signal_separator_3_v'");
    target.signal_4_tv = Utils.findRequiredViewAsType(source, R.id.signal_4_tv, "field 'signal_4_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.problem_try_again_tv, "field 'problem_try_again_tv' and method 'clicked_problem_try_again_tv'");
    target.problem_try_again_tv = Utils.castView(view, R.id.problem_try_again_tv, "field 'problem_try_again_tv'",  TextView.class);
    tryAgainView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clicked_problem_try_again_tv();
      }
    });
  }

  /**
   * Nulls every field bound here and removes the three click listeners before super.unbind() clears the
   * base class bindings.
   */
  @Override
  public void unbind() {
    BaseProblemFragment target = this.boundFragment;
    // A second unbind fails here because boundFragment was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.boundFragment = null;
    target.heading_1_tv = null;
    target.heading_2_tv = null;
    target.progress_pb = null;
    target.heading_4_tv = null;
    target.heading_5_tv = null;
    target.heading_6_tv = null;
    target.soundinfo_iv = null;
    target.textview5_ll = null;
    target.signal_selectors_view = null;
    target.signal_1_tv = null;
    target.signal_separator_1_v = null;
    target.signal_2_tv = null;
    target.signal_separator_2_v = null;
    target.signal_3_tv = null;
    target.signal_separator_3_v = null;
    target.signal_4_tv = null;
    target.problem_try_again_tv = null;

    // Removing the listeners drops the views' references to the fragment captured by the anonymous
    // classes.
    refreshView.setOnClickListener(null);
    refreshView = null;
    soundInfoView.setOnClickListener(null);
    soundInfoView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;

    // The base-class bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
