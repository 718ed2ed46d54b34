/*
 * Binds the two views of a purchase pager item, an intro image and a content text, under a
 * LinearLayout root. Inflating the item layout leads to bind, which finds both children by ID and
 * throws if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ItemPagerPurchaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgIntro;

  @NonNull
  public final TextView tvContent;

  public ItemPagerPurchaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIntro,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.imgIntro = imgIntro;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. attachToParent true calls addView on the parent, so the
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_pager_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPurchaseBinding bind(@NonNull View rootView) {
    // The ID is stored before each lookup, so the message names img_intro when both views are
    // missing, because that lookup comes first.
    int id;
    missingId: {
      id = R.id.img_intro;
      ImageView imgIntro = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIntro == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the tree does not start with a LinearLayout.
      return new ItemPagerPurchaseBinding((LinearLayout) rootView, imgIntro, tvContent);
    }
    // Builds a message from the resource name of the missing ID instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
