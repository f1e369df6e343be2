/*
 * Maps layout resources and root-view tags to the generated binding classes for the app's
 * data-bound layouts, and maps binding-variable ids and tags back to names and layouts. A layout
 * resource id is first translated through layoutIds into a small local id from 1 to 14, which
 * selects the switch case in getDataBinder. The root view's tag must then equal the expected
 * string, such as "layout/activity_main_0", before the binding is built. getLayoutId goes the
 * other way, from tag to resource, through InnerLayoutIdLookup. The three lookup tables are filled
 * in static initializers and only read afterwards.
 */
package at.csd.emurmuru;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.csd.emurmuru.databinding.ConsentBinding;
import at.csd.emurmuru.databinding.EmailLoginBinding;
import at.csd.emurmuru.databinding.HeadingTopBinding;
import at.csd.emurmuru.databinding.HeartLungBinding;
import at.csd.emurmuru.databinding.HomeBinding;
import at.csd.emurmuru.databinding.LoginHeadingBinding;
import at.csd.emurmuru.databinding.MainBinding;
import at.csd.emurmuru.databinding.RecSpecDialogBinding;
import at.csd.emurmuru.databinding.RecordLungBinding;
import at.csd.emurmuru.databinding.ResetPasswordBinding;
import at.csd.emurmuru.databinding.SetPasswordBinding;
import at.csd.emurmuru.databinding.TermsBinding;
import at.csd.emurmuru.databinding.TermsWebBinding;
import at.csd.emurmuru.databinding.UpdateDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts" in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYAGREETERMSPOLICY = 1;
  private static final int LAYOUT_ACTIVITYMAIN = 2;
  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 3;
  private static final int LAYOUT_ACTIVITYSPLASH = 4;
  private static final int LAYOUT_ACTIVITYTERMSOFUSE = 5;
  private static final int LAYOUT_DIALOGRECSPEC = 6;
  private static final int LAYOUT_FRAGMENTCREATEACCOUNT = 7;
  private static final int LAYOUT_FRAGMENTDUALTOPIC = 8;
  private static final int LAYOUT_FRAGMENTHOME = 9;
  private static final int LAYOUT_FRAGMENTLOGIN = 10;
  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 11;
  private static final int LAYOUT_HEADINGTOP = 12;
  private static final int LAYOUT_HEADINGTOPHOME = 13;
  private static final int LAYOUT_RECSPEC = 14;

  /**
   * Keyed by the R.layout resource id, with a capacity of 14 for the fourteen entries below. Each
   * layout listed here also needs a case in getDataBinder and an entry in InnerLayoutIdLookup with
   * the same tag name; otherwise the lookup fails in one direction.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(14);

  static {
    layoutIds.put(R.layout.activity_agree_terms_policy, LAYOUT_ACTIVITYAGREETERMSPOLICY);
    layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    layoutIds.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutIds.put(R.layout.activity_terms_of_use, LAYOUT_ACTIVITYTERMSOFUSE);
    layoutIds.put(R.layout.dialog_rec_spec, LAYOUT_DIALOGRECSPEC);
    layoutIds.put(R.layout.fragment_create_account, LAYOUT_FRAGMENTCREATEACCOUNT);
    layoutIds.put(R.layout.fragment_dual_topic, LAYOUT_FRAGMENTDUALTOPIC);
    layoutIds.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutIds.put(R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    layoutIds.put(R.layout.heading_top, LAYOUT_HEADINGTOP);
    layoutIds.put(R.layout.heading_top_home, LAYOUT_HEADINGTOPHOME);
    layoutIds.put(R.layout.rec_spec, LAYOUT_RECSPEC);
  }

  /**
   * Always returns exactly one dependency mapper, a new library DataBinderMapperImpl on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout with a single root view. Returns null when layoutId is not in
   * layoutIds. Throws RuntimeException when the root has no tag, and IllegalArgumentException when
   * the tag does not match the layout. Example: R.layout.fragment_home maps to 9, so a view tagged
   * "layout/fragment_home_0" yields a new HomeBinding. A view tagged "layout/fragment_login_0"
   * passed with that same layout id throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A key that is missing reads as 0, which the next check treats as an unknown layout.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals against a string literal, so a tag that is not a
      // String never matches and ends in that case's exception.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAGREETERMSPOLICY: {
          if ("layout/activity_agree_terms_policy_0".equals(tag)) {
            return new ConsentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_agree_terms_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if ("layout/activity_privacy_policy_0".equals(tag)) {
            return new TermsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new UpdateDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMSOFUSE: {
          if ("layout/activity_terms_of_use_0".equals(tag)) {
            return new TermsWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_of_use is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECSPEC: {
          if ("layout/dialog_rec_spec_0".equals(tag)) {
            return new RecSpecDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rec_spec is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEACCOUNT: {
          if ("layout/fragment_create_account_0".equals(tag)) {
            return new SetPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDUALTOPIC: {
          if ("layout/fragment_dual_topic_0".equals(tag)) {
            return new HeartLungBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dual_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new EmailLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if ("layout/fragment_reset_password_0".equals(tag)) {
            return new ResetPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADINGTOP: {
          if ("layout/heading_top_0".equals(tag)) {
            return new HeadingTopBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for heading_top is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADINGTOPHOME: {
          if ("layout/heading_top_home_0".equals(tag)) {
            return new LoginHeadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for heading_top_home is invalid. Received: " + tag);
        }
        case  LAYOUT_RECSPEC: {
          if ("layout/rec_spec_0".equals(tag)) {
            return new RecordLungBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rec_spec is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Variant for layouts whose root is several views. A null or empty array gives null. For a
   * mapped layout, only the tag of views[0] is checked, and a null tag throws. No binding is built
   * on any path, so the result is always null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Looks the id up in InnerBrLookup; ids other than 0 and 1 give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Turns a root tag such as "layout/activity_main_0" back into its layout resource. An unknown or
   * null tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap lookup is exact and case-sensitive, and the trailing "_0" is part of each key.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The binding variables: 0 is the catch-all id, and viewModel is the only variable the binding
   * classes have (HeartLungBinding notifies it as 1).
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * The reverse of layoutIds, keyed by root tag instead of resource id. Its tag strings must stay
   * identical to the literals compared in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_agree_terms_policy_0", R.layout.activity_agree_terms_policy);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_terms_of_use_0", R.layout.activity_terms_of_use);
      sKeys.put("layout/dialog_rec_spec_0", R.layout.dialog_rec_spec);
      sKeys.put("layout/fragment_create_account_0", R.layout.fragment_create_account);
      sKeys.put("layout/fragment_dual_topic_0", R.layout.fragment_dual_topic);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_reset_password_0", R.layout.fragment_reset_password);
      sKeys.put("layout/heading_top_0", R.layout.heading_top);
      sKeys.put("layout/heading_top_home_0", R.layout.heading_top_home);
      sKeys.put("layout/rec_spec_0", R.layout.rec_spec);
    }
  }
}
