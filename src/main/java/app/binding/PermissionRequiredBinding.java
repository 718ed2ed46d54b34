/*
 * Gathers the twenty child views of the activity_permission_required layout into final fields
 * under a ConstraintLayout root, so screen code reaches each text, image, layout and toolbar
 * without its own lookups. inflate builds the layout and passes it to bind, and bind can also wrap
 * a root built elsewhere. bind walks the IDs one by one and stops at the first missing view,
 * throwing with its resource name. Only when every lookup succeeds is the root cast and the
 * binding built. The constructor assigns fields from its arguments by position, so callers must
 * keep its long argument order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class PermissionRequiredBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * btnCloseHotspot, like txtAllow and txtOpen, is a plain TextView, so any tap handling is
   * attached to a TextView rather than a Button.
   */
  @NonNull
  public final TextView btnCloseHotspot;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView imgCheckBluetooth;

  @NonNull
  public final ImageView imgCheckLocation;

  @NonNull
  public final ConstraintLayout lyBluetooth;

  @NonNull
  public final ConstraintLayout lyLocation;

  @NonNull
  public final ConstraintLayout lyMobileHospot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAllow;

  @NonNull
  public final TextView txtDetailBluetooth;

  @NonNull
  public final TextView txtDetailHotspot;

  @NonNull
  public final TextView txtDetailLocation;

  @NonNull
  public final TextView txtIndexOne;

  @NonNull
  public final TextView txtIndexThree;

  @NonNull
  public final TextView txtIndexTwo;

  @NonNull
  public final TextView txtOpen;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleBluetooth;

  @NonNull
  public final TextView txtTitleHotspot;

  @NonNull
  public final TextView txtTitleLocation;

  /**
   * Takes twenty views plus the root and stores each as given. Many parameters share the TextView
   * type, so a positional mistake compiles and binds a field to the wrong view.
   */
  public PermissionRequiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCloseHotspot, @NonNull ImageView imgCheck,
      @NonNull ImageView imgCheckBluetooth, @NonNull ImageView imgCheckLocation,
      @NonNull ConstraintLayout lyBluetooth, @NonNull ConstraintLayout lyLocation,
      @NonNull ConstraintLayout lyMobileHospot, @NonNull Toolbar toolbar,
      @NonNull TextView txtAllow, @NonNull TextView txtDetailBluetooth,
      @NonNull TextView txtDetailHotspot, @NonNull TextView txtDetailLocation,
      @NonNull TextView txtIndexOne, @NonNull TextView txtIndexThree,
      @NonNull TextView txtIndexTwo, @NonNull TextView txtOpen, @NonNull TextView txtTitle,
      @NonNull TextView txtTitleBluetooth, @NonNull TextView txtTitleHotspot,
      @NonNull TextView txtTitleLocation) {
    this.root = rootView;
    this.btnCloseHotspot = btnCloseHotspot;
    this.imgCheck = imgCheck;
    this.imgCheckBluetooth = imgCheckBluetooth;
    this.imgCheckLocation = imgCheckLocation;
    this.lyBluetooth = lyBluetooth;
    this.lyLocation = lyLocation;
    this.lyMobileHospot = lyMobileHospot;
    this.toolbar = toolbar;
    this.txtAllow = txtAllow;
    this.txtDetailBluetooth = txtDetailBluetooth;
    this.txtDetailHotspot = txtDetailHotspot;
    this.txtDetailLocation = txtDetailLocation;
    this.txtIndexOne = txtIndexOne;
    this.txtIndexThree = txtIndexThree;
    this.txtIndexTwo = txtIndexTwo;
    this.txtOpen = txtOpen;
    this.txtTitle = txtTitle;
    this.txtTitleBluetooth = txtTitleBluetooth;
    this.txtTitleHotspot = txtTitleHotspot;
    this.txtTitleLocation = txtTitleLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PermissionRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false. The parent, when given, only shapes layout params, and
    // addView below attaches the root on request, throwing if parent is null.
    View root = inflater.inflate(R.layout.activity_permission_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionRequiredBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so after any break id names the view that was not
    // found. Of the twenty checks, the first absent view in this order is the one reported.
    missingId: {
      id = R.id.btn_close_hotspot;
      TextView btnCloseHotspot = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseHotspot == null) {
        break missingId;
      }

      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.img_check_bluetooth;
      ImageView imgCheckBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckBluetooth == null) {
        break missingId;
      }

      id = R.id.img_check_location;
      ImageView imgCheckLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckLocation == null) {
        break missingId;
      }

      // Unlike the root, these three ConstraintLayouts are separate children found by ID. A child
      // of another type carrying one of these IDs fails with ClassCastException at the assignment.
      id = R.id.ly_bluetooth;
      ConstraintLayout lyBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (lyBluetooth == null) {
        break missingId;
      }

      id = R.id.ly_location;
      ConstraintLayout lyLocation = ViewBindings.findChildViewById(rootView, id);
      if (lyLocation == null) {
        break missingId;
      }

      id = R.id.ly_mobile_hospot;
      ConstraintLayout lyMobileHospot = ViewBindings.findChildViewById(rootView, id);
      if (lyMobileHospot == null) {
        break missingId;
      }

      // The field is the androidx AppCompat Toolbar, so a view with this ID of the platform
      // android.widget.Toolbar class would fail this assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_allow;
      TextView txtAllow = ViewBindings.findChildViewById(rootView, id);
      if (txtAllow == null) {
        break missingId;
      }

      id = R.id.txtDetailBluetooth;
      TextView txtDetailBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailBluetooth == null) {
        break missingId;
      }

      id = R.id.txtDetailHotspot;
      TextView txtDetailHotspot = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailHotspot == null) {
        break missingId;
      }

      id = R.id.txtDetailLocation;
      TextView txtDetailLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailLocation == null) {
        break missingId;
      }

      // Checks follow the alphabetical order of the field names, so txtIndexThree is looked up
      // before txtIndexTwo. The constructor uses the same order.
      id = R.id.txt_index_one;
      TextView txtIndexOne = ViewBindings.findChildViewById(rootView, id);
      if (txtIndexOne == null) {
        break missingId;
      }

      id = R.id.txt_index_three;
      TextView txtIndexThree = ViewBindings.findChildViewById(rootView, id);
      if (txtIndexThree == null) {
        break missingId;
      }

      id = R.id.txt_index_two;
      TextView txtIndexTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtIndexTwo == null) {
        break missingId;
      }

      id = R.id.txt_open;
      TextView txtOpen = ViewBindings.findChildViewById(rootView, id);
      if (txtOpen == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleBluetooth;
      TextView txtTitleBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleBluetooth == null) {
        break missingId;
      }

      id = R.id.txtTitleHotspot;
      TextView txtTitleHotspot = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleHotspot == null) {
        break missingId;
      }

      id = R.id.txtTitleLocation;
      TextView txtTitleLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleLocation == null) {
        break missingId;
      }

      // The root cast comes last, after all twenty views are found. Arguments follow the
      // constructor order exactly, including txtIndexThree before txtIndexTwo.
      return new PermissionRequiredBinding((ConstraintLayout) rootView, btnCloseHotspot, imgCheck,
          imgCheckBluetooth, imgCheckLocation, lyBluetooth, lyLocation, lyMobileHospot, toolbar,
          txtAllow, txtDetailBluetooth, txtDetailHotspot, txtDetailLocation, txtIndexOne,
          txtIndexThree, txtIndexTwo, txtOpen, txtTitle, txtTitleBluetooth, txtTitleHotspot,
          txtTitleLocation);
    }
    // getResourceName expands the int ID to its package-qualified name in package:type/entry form.
    // For example, a missing txt_open yields a message ending with that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
