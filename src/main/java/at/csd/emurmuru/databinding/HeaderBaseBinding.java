package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Only the three buttons and three layouts are stored. The title, logos, progress bar and text
 * view arguments are accepted but not kept.
 */
public abstract class HeaderBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button back_bt;
  @NonNull
  public final ConstraintLayout header_bottom_bar;
  @NonNull
  public final ConstraintLayout footerLayout;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final Button next_bt;
  @NonNull
  public final Button skip_bt;

  /**
   * Views are passed by position. Many neighbouring parameters share a type, so a swapped pair
   * still compiles and binds the wrong view.
   */
  protected HeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back_bt, TextView header_title, ConstraintLayout header_bottom_bar,
      ImageView header_logomurmur, ImageView imageView1, ConstraintLayout contentLayout, ConstraintLayout footerLayout, ProgressBar header_progressbar,
      TextView textView, TextView textView1, TextView textView2, Button next_bt,
      TextView header_right_text, TextView header_title1, TextView textView3,
      TextView header_left_text, Button skip_bt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back_bt = back_bt;
    this.header_bottom_bar = header_bottom_bar;
    this.footerLayout = footerLayout;
    this.contentLayout = contentLayout;
    this.next_bt = next_bt;
    this.skip_bt = skip_bt;
  }
}
