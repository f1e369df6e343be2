/*
 * Binds the dialog's twelve view fields from the inflated layout and clears them again on unbind.
 */
package at.csd.emurmuru.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;

public class ClassRoomDialogFrag_ViewBinding implements Unbinder {
  private ClassRoomDialogFrag target;

  /**
   * Each lookup uses an id from R and casts to the field's declared type. The quoted field name
   * appears only in the error raised when a required view is missing or has another type, so the
   * layout must contain all twelve ids.
   */
  public ClassRoomDialogFrag_ViewBinding(ClassRoomDialogFrag target, View source) {
    this.target = target;

    target.close_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.close_ll, "field 'close_ll'", LinearLayout.class);
    target.create_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_ll, "field 'create_ll'", LinearLayout.class);
    target.created_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.created_ll, "field 'created_ll'", LinearLayout.class);
    target.join_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.join_ll, "field 'join_ll'", LinearLayout.class);
    target.exit_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.exit_ll, "field 'exit_ll'", LinearLayout.class);
    target.btn_ok = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", TextView.class);
    target.btn_no = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btn_no'", TextView.class);
    target.btn_yes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_yes, "field 'btn_yes'", TextView.class);
    target.dialog_classroom_id_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_classroom_id_tv, "field 'dialog_classroom_id_tv'", TextView.class);
    target.createInProgress_pb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.createInProgress_pb, "field 'createInProgress_pb'", ProgressBar.class);
    target.join_classroom_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.join_classroom_tv, "field 'join_classroom_tv'", TextView.class);
    target.joinInProgress_pb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.joinInProgress_pb, "field 'joinInProgress_pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClassRoomDialogFrag target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are nulled, so this binding no longer holds the fragment
    // afterwards.
    this.target = null;

    target.close_ll = null;
    target.create_ll = null;
    target.created_ll = null;
    target.join_ll = null;
    target.exit_ll = null;
    target.btn_ok = null;
    target.btn_no = null;
    target.btn_yes = null;
    target.dialog_classroom_id_tv = null;
    target.createInProgress_pb = null;
    target.join_classroom_tv = null;
    target.joinInProgress_pb = null;
  }
}
