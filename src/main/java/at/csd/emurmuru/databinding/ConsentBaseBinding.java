/*
 * Holds typed references to the consent screen's views so callers can reach them without lookups
 * by id. The constructor receives every mapped view but keeps only the accept and decline text
 * views, the main text, the content layout and the included heading binding. The rest are dropped.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConsentBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView decline_tv;
  @NonNull
  public final TextView main_text_tv;
  @NonNull
  public final TextView accept_tv;
  @NonNull
  public final HeadingTopBindingBase headingInclude;
  @NonNull
  public final LinearLayout contentLayout;

  protected ConsentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accept_tv, TextView decline_tv, HeadingTopBindingBase headingInclude,
      ImageView imageView2, LinearLayout linearLayout, LinearLayout contentLayout,
      TextView main_text_tv, View powere, TextView title_tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept_tv = accept_tv;
    this.decline_tv = decline_tv;
    this.headingInclude = headingInclude;
    // Marks the heading binding as contained in this one, so the two are rebound together.
    setContainedBinding(this.headingInclude);
    this.contentLayout = contentLayout;
    this.main_text_tv = main_text_tv;
  }
}
