/*
 * Holds references to a header layout's close, retry and update buttons and to its main, error and
 * not-valid constraint layouts. The constructor receives seventeen views but keeps only these six.
 * The text views, images and progress bar are passed in and dropped, yet any subclass must still
 * supply them in parameter order.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button closeTv;
  @NonNull
  public final ConstraintLayout errorCl;
  @NonNull
  public final ConstraintLayout notValidCl;
  @NonNull
  public final ConstraintLayout mainCl;
  @NonNull
  public final Button retryTv;
  @NonNull
  public final Button updateTv;

  protected HeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeTv, TextView connectionErrorTv, ConstraintLayout errorCl,
      ImageView imageView2, ImageView loginLogoIv, ConstraintLayout mainCl, ConstraintLayout notValidCl, ProgressBar progressBar3,
      TextView reg1Tv, TextView reg2Tv, TextView reg3Tv, Button retryTv,
      TextView textView2, TextView textView3, TextView titleTv,
      TextView updateErrorTv, Button updateTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeTv = closeTv;
    this.errorCl = errorCl;
    this.notValidCl = notValidCl;
    this.mainCl = mainCl;
    this.retryTv = retryTv;
    this.updateTv = updateTv;
  }
}
