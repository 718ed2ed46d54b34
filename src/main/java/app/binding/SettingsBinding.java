/*
 * Binds the settings screen layout, inflated from R.layout.activity_settings, to 36 typed child
 * references plus its ConstraintLayout root. The inflate overloads create the tree and hand its
 * root to bind. bind looks up every child in one long sequence, casting each to its field's type,
 * and calls the constructor only when all are present. A missing child aborts the sequence and is
 * reported by resource name; a view of the wrong type surfaces as ClassCastException.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * Holds no state beyond the view references, all fixed at construction, so each binding
 * corresponds to exactly one inflated tree.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up first. The lookup order decides which ID the error reports when several views are
   * missing.
   */
  @NonNull
  public final ImageView iconCrown;

  @NonNull
  public final ImageView iconFeedback;

  @NonNull
  public final ImageView iconLanguage;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView iconPolicy;

  @NonNull
  public final ImageView iconRate;

  @NonNull
  public final ImageView iconSave;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imgEdit;

  /**
   * A nested ConstraintLayout distinct from rootView. The element under R.id.layout_avatar must be
   * a ConstraintLayout or subclass for the cast in bind to pass.
   */
  @NonNull
  public final ConstraintLayout layoutAvatar;

  /**
   * The row containers are RelativeLayouts except layoutSetting and lySize, which are
   * LinearLayouts. Changing a row's element type in XML requires changing the matching field,
   * constructor parameter and cast together.
   */
  @NonNull
  public final RelativeLayout layoutFeedback;

  @NonNull
  public final RelativeLayout layoutGetPro;

  @NonNull
  public final RelativeLayout layoutMore;

  @NonNull
  public final RelativeLayout layoutPolicy;

  @NonNull
  public final RelativeLayout layoutRate;

  @NonNull
  public final LinearLayout layoutSetting;

  @NonNull
  public final RelativeLayout layoutShare;

  @NonNull
  public final RelativeLayout lyLanguage;

  @NonNull
  public final RelativeLayout lyLocation;

  @NonNull
  public final LinearLayout lySize;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the layout must use the
   * appcompat class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFile;

  @NonNull
  public final TextView tvMoreApp;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView txtHintLanguage;

  @NonNull
  public final TextView txtHintLocation;

  @NonNull
  public final TextView txtLanguage;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtNamePhone;

  /**
   * txtSizeReceived and txtSizeSent are resolved last, in that order, so when both are missing the
   * error names txt_size_received.
   */
  @NonNull
  public final TextView txtSizeReceived;

  @NonNull
  public final TextView txtSizeSent;

  public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconCrown,
      @NonNull ImageView iconFeedback, @NonNull ImageView iconLanguage,
      @NonNull ImageView iconMore, @NonNull ImageView iconPolicy, @NonNull ImageView iconRate,
      @NonNull ImageView iconSave, @NonNull ImageView iconShare, @NonNull ImageView imageAvatar,
      @NonNull ImageView imgEdit, @NonNull ConstraintLayout layoutAvatar,
      @NonNull RelativeLayout layoutFeedback, @NonNull RelativeLayout layoutGetPro,
      @NonNull RelativeLayout layoutMore, @NonNull RelativeLayout layoutPolicy,
      @NonNull RelativeLayout layoutRate, @NonNull LinearLayout layoutSetting,
      @NonNull RelativeLayout layoutShare, @NonNull RelativeLayout lyLanguage,
      @NonNull RelativeLayout lyLocation, @NonNull LinearLayout lySize, @NonNull Toolbar toolbar,
      @NonNull TextView tvFeedback, @NonNull TextView tvFile, @NonNull TextView tvMoreApp,
      @NonNull TextView tvPolicy, @NonNull TextView tvPro, @NonNull TextView tvRate,
      @NonNull TextView tvShare, @NonNull TextView txtHintLanguage,
      @NonNull TextView txtHintLocation, @NonNull TextView txtLanguage,
      @NonNull TextView txtLocation, @NonNull TextView txtNamePhone,
      @NonNull TextView txtSizeReceived, @NonNull TextView txtSizeSent) {
    this.rootView = rootView;
    this.iconCrown = iconCrown;
    this.iconFeedback = iconFeedback;
    this.iconLanguage = iconLanguage;
    this.iconMore = iconMore;
    this.iconPolicy = iconPolicy;
    this.iconRate = iconRate;
    this.iconSave = iconSave;
    this.iconShare = iconShare;
    this.imageAvatar = imageAvatar;
    this.imgEdit = imgEdit;
    this.layoutAvatar = layoutAvatar;
    this.layoutFeedback = layoutFeedback;
    this.layoutGetPro = layoutGetPro;
    this.layoutMore = layoutMore;
    this.layoutPolicy = layoutPolicy;
    this.layoutRate = layoutRate;
    this.layoutSetting = layoutSetting;
    this.layoutShare = layoutShare;
    this.lyLanguage = lyLanguage;
    this.lyLocation = lyLocation;
    this.lySize = lySize;
    this.toolbar = toolbar;
    this.tvFeedback = tvFeedback;
    this.tvFile = tvFile;
    this.tvMoreApp = tvMoreApp;
    this.tvPolicy = tvPolicy;
    this.tvPro = tvPro;
    this.tvRate = tvRate;
    this.tvShare = tvShare;
    this.txtHintLanguage = txtHintLanguage;
    this.txtHintLocation = txtHintLocation;
    this.txtLanguage = txtLanguage;
    this.txtLocation = txtLocation;
    this.txtNamePhone = txtNamePhone;
    this.txtSizeReceived = txtSizeReceived;
    this.txtSizeSent = txtSizeSent;
  }

  /**
   * The covariant return type lets callers use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // attachToRoot is always false in this call, so the inflater returns the inflated root, not
    // the parent. A given parent only supplies layout params. addView below does the attaching and
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-view exception leaves the new root already added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id records the ID being searched; after a break, the code below the labeled block reads it
    // to name the missing view.
    int id;
    missingId: {
      id = R.id.icon_crown;
      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // so nesting depth does not matter. With duplicate IDs, the first match in child order is
      // taken.
      ImageView iconCrown = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCrown == null) {
        break missingId;
      }

      id = R.id.icon_feedback;
      ImageView iconFeedback = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFeedback == null) {
        break missingId;
      }

      id = R.id.icon_language;
      ImageView iconLanguage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconLanguage == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_policy;
      ImageView iconPolicy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconPolicy == null) {
        break missingId;
      }

      id = R.id.icon_rate;
      ImageView iconRate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconRate == null) {
        break missingId;
      }

      id = R.id.icon_save;
      ImageView iconSave = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSave == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.img_edit;
      ImageView imgEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      // Each lookup searches the whole tree again from rootView, not from a container found
      // earlier, so moving a view between containers in XML needs no change here.
      id = R.id.layout_avatar;
      ConstraintLayout layoutAvatar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_feedback;
      RelativeLayout layoutFeedback = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.layout_get_pro;
      RelativeLayout layoutGetPro = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGetPro == null) {
        break missingId;
      }

      id = R.id.layout_more;
      RelativeLayout layoutMore = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layout_policy;
      RelativeLayout layoutPolicy = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicy == null) {
        break missingId;
      }

      id = R.id.layout_rate;
      RelativeLayout layoutRate = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRate == null) {
        break missingId;
      }

      // Cast to LinearLayout; a RelativeLayout under this ID would pass the null check and then
      // throw ClassCastException, not the missing-view exception.
      id = R.id.layout_setting;
      LinearLayout layoutSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      id = R.id.layout_share;
      RelativeLayout layoutShare = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.ly_language;
      RelativeLayout lyLanguage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyLanguage == null) {
        break missingId;
      }

      id = R.id.ly_location;
      RelativeLayout lyLocation = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyLocation == null) {
        break missingId;
      }

      id = R.id.ly_size;
      LinearLayout lySize = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lySize == null) {
        break missingId;
      }

      // If the layout declared android.widget.Toolbar here, the lookup succeeds but this cast
      // fails.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // From here on every lookup is cast to TextView, so a subclass such as a Button in the XML
      // would still cast.
      id = R.id.tv_feedback;
      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_file;
      TextView tvFile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tv_more_app;
      TextView tvMoreApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMoreApp == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      TextView tvPro = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.txt_hint_language;
      TextView txtHintLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHintLanguage == null) {
        break missingId;
      }

      id = R.id.txt_hint_location;
      TextView txtHintLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHintLocation == null) {
        break missingId;
      }

      id = R.id.txt_language;
      TextView txtLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLanguage == null) {
        break missingId;
      }

      id = R.id.txt_location;
      TextView txtLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txt_name_phone;
      TextView txtNamePhone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNamePhone == null) {
        break missingId;
      }

      id = R.id.txt_size_received;
      TextView txtSizeReceived = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSizeReceived == null) {
        break missingId;
      }

      // This is the last lookup. For example, with only txt_size_sent missing, every earlier view
      // is located before the break.
      id = R.id.txt_size_sent;
      TextView txtSizeSent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSizeSent == null) {
        break missingId;
      }

      // The root is cast only here, after all children have resolved, so a root that is not a
      // ConstraintLayout throws ClassCastException only for a layout that has every ID.
      return new SettingsBinding((ConstraintLayout) rootView, iconCrown, iconFeedback, iconLanguage,
          iconMore, iconPolicy, iconRate, iconSave, iconShare, imageAvatar, imgEdit, layoutAvatar,
          layoutFeedback, layoutGetPro, layoutMore, layoutPolicy, layoutRate, layoutSetting,
          layoutShare, lyLanguage, lyLocation, lySize, toolbar, tvFeedback, tvFile, tvMoreApp,
          tvPolicy, tvPro, tvRate, tvShare, txtHintLanguage, txtHintLocation, txtLanguage,
          txtLocation, txtNamePhone, txtSizeReceived, txtSizeSent);
    }
    // getResourceName gives the full package:id/entry name, for example ending in id/txt_size_sent
    // when that view is missing. The exception type is NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
