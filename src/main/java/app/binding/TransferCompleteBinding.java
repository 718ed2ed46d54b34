/*
 * Binds the transfer-complete activity layout: a RelativeLayout root with fifteen named children,
 * including a banner view, a toolbar, a file list, share controls and several speed and size text
 * views. inflate produces the tree and calls bind, which resolves each child by ID in field order
 * and builds the binding only if all fifteen exist. The constructor just stores what it is given,
 * so bind is where the layout's required IDs are enforced. A miss raises a NullPointerException
 * carrying that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class TransferCompleteBinding implements ViewBinding {
  /**
   * root is the view passed to bind; every other field was found beneath it.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * banner has the imported MyBannerView type, so the view with ID banner must be an instance of
   * it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView detailSpeed;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final LinearLayout layoutSpeed;

  /**
   * lyComplete is a ConstraintLayout nested inside the RelativeLayout root.
   */
  @NonNull
  public final ConstraintLayout lyComplete;

  @NonNull
  public final LinearLayout lyShare;

  @NonNull
  public final RecyclerView rclFile;

  @NonNull
  public final TextView titleSpeed;

  /**
   * This is the AndroidX Toolbar, so the layout must use that class rather than the platform
   * Toolbar for the assignment in bind to pass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtShare;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtSpeed;

  public TransferCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull MyBannerView banner, @NonNull TextView detailSpeed, @NonNull ImageView imgClose,
      @NonNull ImageView imgShare, @NonNull LinearLayout layoutData,
      @NonNull LinearLayout layoutSpeed, @NonNull ConstraintLayout lyComplete,
      @NonNull LinearLayout lyShare, @NonNull RecyclerView rclFile, @NonNull TextView titleSpeed,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull TextView txtShare,
      @NonNull TextView txtSize, @NonNull TextView txtSpeed) {
    this.root = rootView;
    this.banner = banner;
    this.detailSpeed = detailSpeed;
    this.imgClose = imgClose;
    this.imgShare = imgShare;
    this.layoutData = layoutData;
    this.layoutSpeed = layoutSpeed;
    this.lyComplete = lyComplete;
    this.lyShare = lyShare;
    this.rclFile = rclFile;
    this.titleSpeed = titleSpeed;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.txtShare = txtShare;
    this.txtSize = txtSize;
    this.txtSpeed = txtSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransferCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is left detached, and the caller attaches
    // getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the addView below is the only attachment; when attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_transfer_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferCompleteBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    // Fifteen lookups run in the same order as the constructor's parameters, and a miss at any one
    // leaves id on that child. For example, a layout that lacks ly_share but has the seven IDs
    // before it stops at ly_share and never searches rcl_file through txt_speed.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.detail_speed;
      TextView detailSpeed = ViewBindings.findChildViewById(rootView, id);
      if (detailSpeed == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.layout_data;
      LinearLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      LinearLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.ly_complete;
      ConstraintLayout lyComplete = ViewBindings.findChildViewById(rootView, id);
      if (lyComplete == null) {
        break missingId;
      }

      id = R.id.ly_share;
      LinearLayout lyShare = ViewBindings.findChildViewById(rootView, id);
      if (lyShare == null) {
        break missingId;
      }

      id = R.id.rcl_file;
      RecyclerView rclFile = ViewBindings.findChildViewById(rootView, id);
      if (rclFile == null) {
        break missingId;
      }

      id = R.id.title_speed;
      TextView titleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (titleSpeed == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txt_share;
      TextView txtShare = ViewBindings.findChildViewById(rootView, id);
      if (txtShare == null) {
        break missingId;
      }

      id = R.id.txt_size;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      id = R.id.txt_speed;
      TextView txtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views; the cast requires the
      // layout root to be a RelativeLayout.
      return new TransferCompleteBinding((RelativeLayout) rootView, banner, detailSpeed, imgClose,
          imgShare, layoutData, layoutSpeed, lyComplete, lyShare, rclFile, titleSpeed, toolbar,
          tvTitle, txtShare, txtSize, txtSpeed);
    }
    // Reached only through a break, so id names exactly one missing child; later children may be
    // missing too but are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
