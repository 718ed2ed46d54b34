/*
 * Wraps the views of the activity_required_location layout in one object with a typed, final field
 * for each required view, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind, which finds each view by id, checks it is present and only then builds the object;
 * calling the constructor directly skips those checks. A missing view stops binding with a
 * NullPointerException that names its resource. The root must be a ConstraintLayout for the final
 * cast to succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.fileshare.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RequiredLocationBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; the other eight fields are views found
   * beneath it.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout lyHotspot;

  public final MySmallNativeView smallNativeAd;

  public final Toolbar toolbar;

  public final TextView txtDetailLocation;

  public final TextView txtOpen;

  public final TextView txtStep1;

  public final TextView txtTitle;

  public final TextView txtTitleLocation;

  public RequiredLocationBinding(ConstraintLayout rootView,
      ConstraintLayout lyHotspot, MySmallNativeView smallNativeAd,
      Toolbar toolbar, TextView txtDetailLocation, TextView txtOpen,
      TextView txtStep1, TextView txtTitle, TextView txtTitleLocation) {
    this.rootView = rootView;
    this.lyHotspot = lyHotspot;
    this.smallNativeAd = smallNativeAd;
    this.toolbar = toolbar;
    this.txtDetailLocation = txtDetailLocation;
    this.txtOpen = txtOpen;
    this.txtStep1 = txtStep1;
    this.txtTitle = txtTitle;
    this.txtTitleLocation = txtTitleLocation;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have nothing to resolve against and
   * the view stays unattached.
   */
  public static RequiredLocationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RequiredLocationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply the root's layout params while the call
    // still returns the root itself, not the parent; attaching is left to the next lines. With
    // attachToParent true and a null parent, addView is called on null and throws.
    View root = inflater.inflate(R.layout.activity_required_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RequiredLocationBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed; for
    // example, a missing toolbar ends the block with id equal to R.id.toolbar.
    missingId: {
      id = R.id.ly_hotspot;
      ConstraintLayout lyHotspot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.ly_hotspot);
      if (lyHotspot == null) {
        break missingId;
      }

      id = R.id.small_native_ad;
      MySmallNativeView smallNativeAd = (MySmallNativeView) ViewBindings.findChildViewById(rootView, R.id.small_native_ad);
      if (smallNativeAd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtDetailLocation;
      TextView txtDetailLocation = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtDetailLocation);
      if (txtDetailLocation == null) {
        break missingId;
      }

      id = R.id.txtOpen;
      TextView txtOpen = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtOpen);
      if (txtOpen == null) {
        break missingId;
      }

      id = R.id.txtStep1;
      TextView txtStep1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtStep1);
      if (txtStep1 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleLocation;
      TextView txtTitleLocation = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTitleLocation);
      if (txtTitleLocation == null) {
        break missingId;
      }

      return new RequiredLocationBinding((ConstraintLayout) rootView, lyHotspot, smallNativeAd,
          toolbar, txtDetailLocation, txtOpen, txtStep1, txtTitle, txtTitleLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
