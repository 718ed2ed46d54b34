/*
 * Binds the fragment_history_unfinished layout, whose RelativeLayout root holds a LinearLayout and
 * a RecyclerView, to final fields. inflate produces the view tree and hands it to bind. bind looks
 * up layout_empty and then rc_unFinished_task, and throws a NullPointerException naming the first
 * one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.fileshare.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UnfinishedHistoryBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final LinearLayout layoutEmpty;

  public final RecyclerView rcUnFinishedTask;

  public UnfinishedHistoryBinding(RelativeLayout rootView,
      LinearLayout layoutEmpty, RecyclerView rcUnFinishedTask) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.rcUnFinishedTask = rcUnFinishedTask;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static UnfinishedHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UnfinishedHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but unattached lets the parent supply layout params while
    // returning the layout's own root; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_history_unfinished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnfinishedHistoryBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_empty);
      if (layoutEmpty == null) {
        break missingId;
      }

      // The id keeps its mixed case, rc_unFinished_task, and must match the layout exactly; only
      // the field name is camelCase.
      id = R.id.rc_unFinished_task;
      RecyclerView rcUnFinishedTask = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rc_unFinished_task);
      if (rcUnFinishedTask == null) {
        break missingId;
      }

      return new UnfinishedHistoryBinding((RelativeLayout) rootView, layoutEmpty, rcUnFinishedTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
