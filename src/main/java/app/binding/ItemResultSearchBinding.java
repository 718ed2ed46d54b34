/*
 * Binds a search result item layout: a RelativeLayout root with a checkbox, two image views, an
 * icon container, a card holding the photo, and name and size texts. The root is exposed both as
 * rootView and as layoutItemResult, so both fields point to the same object. Both inflate
 * overloads end in bind. bind builds an instance only after every searched-for child is present,
 * and otherwise throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * The type Item result search binding.
 */
public final class ItemResultSearchBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final CheckBox cbItem;

  public final ImageView imgApp;

  public final ImageView imgPhoto;

  public final RelativeLayout layoutIcon;

  /**
   * Always the same object as rootView, because bind fills it from the root itself.
   */
  public final RelativeLayout layoutItemResult;

  public final CardView layoutPhoto;

  public final TextView tvName;

  public final TextView tvSize;

  public ItemResultSearchBinding(RelativeLayout rootView, CheckBox cbItem,
      ImageView imgApp, ImageView imgPhoto, RelativeLayout layoutIcon,
      RelativeLayout layoutItemResult, CardView layoutPhoto,
      TextView tvName, TextView tvSize) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.imgApp = imgApp;
    this.imgPhoto = imgPhoto;
    this.layoutIcon = layoutIcon;
    this.layoutItemResult = layoutItemResult;
    this.layoutPhoto = layoutPhoto;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  public static ItemResultSearchBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and does not attach the root anywhere.
    return inflate(inflater, null, false);
  }

  public static ItemResultSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and added by hand only when attachToParent is true, so parent
    // must be non-null then.
    View root = inflater.inflate(R.layout.item_result_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched for in a fixed order, and id is set before each search so that a break
   * leaves it naming the missing view.
   */
  public static ItemResultSearchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cb_item;
      CheckBox cbItem = ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      id = R.id.img_app;
      ImageView imgApp = ViewBindings.findChildViewById(rootView, id);
      if (imgApp == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.layout_icon;
      RelativeLayout layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      // The root layout doubles as the result item layout
      RelativeLayout layoutItemResult = (RelativeLayout) rootView;

      // id was untouched for layoutItemResult and still holds R.id.layout_icon until this
      // assignment.
      id = R.id.layout_photo;
      CardView layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws a ClassCastException.
      return new ItemResultSearchBinding((RelativeLayout) rootView, cbItem, imgApp, imgPhoto,
          layoutIcon, layoutItemResult, layoutPhoto, tvName, tvSize);
    }
    // For example, if layout_photo is absent, id holds R.id.layout_photo, so the message names it,
    // and tv_name and tv_size are never searched for.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
