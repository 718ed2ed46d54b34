/*
 * Binds the bottom_sheet_list_selected layout: a RelativeLayout root holding a delete icon inside
 * its own RelativeLayout, a RecyclerView, two text views and a plain separator view. inflate
 * builds the tree and delegates to bind, which resolves the six children in declaration order. It
 * constructs the binding only if every one exists; otherwise it throws a NullPointerException
 * carrying the resource name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * ViewBinding class for R.layout.bottom_sheet_list_selected.
 */
public final class BottomSheetListSelectedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icDeleteList;

  @NonNull
  public final RelativeLayout layoutDelete;

  @NonNull
  public final RecyclerView rcListSelected;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSum;

  /**
   * Untyped View looked up by R.id.view; the constructor receives it as its last parameter, named
   * view.
   */
  @NonNull
  public final View separatorView;

  public BottomSheetListSelectedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icDeleteList, @NonNull RelativeLayout layoutDelete,
      @NonNull RecyclerView rcListSelected, @NonNull TextView tvLabel, @NonNull TextView tvSum,
      @NonNull View view) {
    this.root = rootView;
    this.icDeleteList = icDeleteList;
    this.layoutDelete = layoutDelete;
    this.rcListSelected = rcListSelected;
    this.tvLabel = tvLabel;
    this.tvSum = tvSum;
    this.separatorView = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetListSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetListSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand afterwards means the root is attached at most
    // once, and only when attachToParent is true. That case must come with a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_list_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetListSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out of it with id set to the failing id, which skips
    // the constructor call.
    missingId: {
      id = R.id.ic_delete_list;
      ImageView icDeleteList = ViewBindings.findChildViewById(rootView, id);
      if (icDeleteList == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      RelativeLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.rc_list_selected;
      RecyclerView rcListSelected = ViewBindings.findChildViewById(rootView, id);
      if (rcListSelected == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      id = R.id.view;
      // Looked up as a plain View, so a view of any type with this id satisfies the check.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new BottomSheetListSelectedBinding((RelativeLayout) rootView, icDeleteList,
          layoutDelete, rcListSelected, tvLabel, tvSum, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
