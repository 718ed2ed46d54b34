/*
 * Bundles the views of the activity_profile layout into typed, non-null fields so callers skip
 * findViewById and casts. Both inflate overloads end in bind, which checks six child ids in order
 * beneath a RelativeLayout root. The first absent id aborts binding with a NullPointerException,
 * so bind never returns a partly filled instance. Calling the constructor directly skips those
 * checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final ImageView imgAvatar;

  /**
   * A RelativeLayout found by id below the root, so it is a different object from rootView even
   * though both have the same type.
   */
  @NonNull
  public final RelativeLayout layoutAvatar;

  @NonNull
  public final RecyclerView rcAvatar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views as given, with no null or type checks; bind is the path that verifies them.
   */
  public ActivityProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnSave,
      @NonNull EditText edtName, @NonNull ImageView imgAvatar,
      @NonNull RelativeLayout layoutAvatar, @NonNull RecyclerView rcAvatar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtName = edtName;
    this.imgAvatar = imgAvatar;
    this.layoutAvatar = layoutAvatar;
    this.rcAvatar = rcAvatar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater: the parent is used only for layout params,
    // and attaching happens below with addView.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    // Each failed lookup jumps past the constructor call to the error path with id still set to
    // that lookup. For example, a layout lacking edt_name fails after btn_save succeeds and
    // reports edt_name.
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_name;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      RelativeLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.rc_avatar;
      RecyclerView rcAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rcAvatar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityProfileBinding((RelativeLayout) rootView, btnSave, edtName, imgAvatar,
          layoutAvatar, rcAvatar, toolbar);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
