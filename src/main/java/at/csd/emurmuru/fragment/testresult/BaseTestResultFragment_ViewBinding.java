/*
 * Connects a BaseTestResultFragment to the views of its inflated layout. The constructor looks up
 * each id in the source view, casts it and stores it in the matching fragment field, and routes
 * clicks on the close button to closeFragment. unbind reverses this by nulling the fields and the
 * click listener, and it may run only once per binder.
 */
package at.csd.emurmuru.fragment.testresult;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseTestResultFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binder as used up.
   */
  private BaseTestResultFragment target;

  private View btnCloseView;

  public BaseTestResultFragment_ViewBinding(final BaseTestResultFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing or has another view type; the quoted text names the field in
    // that error.
    target.items_lv = Utils.findRequiredViewAsType(source, R.id.items_lv, "field 'items_lv'", ListView.class);
    target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
    target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
    target.heading_3_tv = Utils.findRequiredViewAsType(source, R.id.heading_3_tv, "field 'heading_3_tv'", TextView.class);
    target.total_online_tv = Utils.findRequiredViewAsType(source, R.id.total_online_tv, "field 'total_online_tv'", TextView.class);
    target.answers_submitted_tv = Utils.findRequiredViewAsType(source, R.id.answers_submitted_tv, "field 'answers_submitted_tv'", TextView.class);
    target.correct_answers_tv = Utils.findRequiredViewAsType(source, R.id.correct_answers_tv, "field 'correct_answers_tv'", TextView.class);
    // The button is looked up once and serves both the field and the click target, so unbind can
    // later remove the listener from the same view.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'closeFragment'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", TextView.class);
    btnCloseView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so closeFragment is not posted twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeFragment();
      }
    });
  }

  @Override
  public void unbind() {
    BaseTestResultFragment target = this.target;
    // A second call to unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.items_lv = null;
    target.heading_1_tv = null;
    target.heading_2_tv = null;
    target.heading_3_tv = null;
    target.total_online_tv = null;
    target.answers_submitted_tv = null;
    target.correct_answers_tv = null;
    target.btn_close = null;

    // Removing the listener drops the reference that the anonymous listener holds to the fragment.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
