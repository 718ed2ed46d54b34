/*
 * Shows installed apps in groups, each row with a header checkbox and a nested three-column grid
 * of the group's apps built by AppListAdapter. Selection state lives in AppSelectionStore, which
 * keeps one list for type 0 groups and another for every other type. Ticking a header adds or
 * removes the whole group, rebinds that row and calls onClickListener. A tap inside the grid
 * recomputes the header checkbox and then calls onClickListener too.
 */
package com.elrelin.fileshare.ui.sent.app

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.AppInstalled
import com.elrelin.fileshare.model.AppModel
import selection.AppSelectionStore
import binding.AppItemBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AppsAdapter(
    data: List<AppInstalled>,
    private val subscription: CompositeDisposable,
    onClick: () -> Unit
) : RecyclerView.Adapter<AppsAdapter.ViewHolder>() {

    /**
     * Reassigning this list does not notify the adapter, so the caller must trigger a refresh
     * itself.
     */
    var installedApps: List<AppInstalled> = data
    var onClickListener: () -> Unit = onClick

    inner class ViewHolder(private val binding: AppItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: AppInstalled) {
            binding.apply {
                // The checkbox is derived from the store on every bind rather than kept in the
                // holder, so recycled rows show current state.
                checkBox.isChecked = isAllSelected(model)
                // Type 0 gets the apps label; any other type value is labelled as system apps.
                title.text =
                    if (model.type == 0) root.context.getString(R.string.apps) else root.context.getString(
                        R.string.label_system_app
                    )
                title.append(" (${model.list.size})")

                // A fresh grid adapter is built on each bind; its callback keeps the header
                // checkbox in step with single-app taps.
                val adapter = AppListAdapter(
                    model.list,
                    model.type,
                    subscription
                ) {
                    checkBox.isChecked = isAllSelected(model)
                    onClickListener()
                }
                val layoutManager = GridLayoutManager(root.context, 3)

                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter

                // The click has already toggled isChecked, so a checked box here means the user
                // wants the group selected.
                checkBox.setOnClickListener {
                    if (checkBox.isChecked) {
                        selectApp(model)
                    } else {
                        deselectApp(model)
                    }

                    // Rebinding the row rebuilds the nested grid so its items reflect the updated
                    // store.
                    notifyItemChanged(adapterPosition)

                    onClickListener()
                }
            }
        }
    }

    // True when every app of the group is already in its selection list.
    private fun isAllSelected(model: AppInstalled): Boolean {
        var total = 0
        for (app in model.list) {
            if (if (model.type == 0) {
                    AppSelectionStore.getApps().contains(app)
                } else {
                    AppSelectionStore.getSystemApps().contains(app)
                }
            ) {
                total++
            }
        }

        // An empty group counts as fully selected, because 0 equals 0.
        return total == model.list.size
    }

    override fun getItemCount(): Int {
        return installedApps.size
    }

    private fun selectApp(model: AppInstalled) {
        // Existing entries are kept and only missing ones appended, so there are no duplicates:
        // store [A,B] with group [B,C] becomes [A,B,C].
        val storedApps: MutableList<AppModel> = mutableListOf()
        if (model.type == 0) {
            storedApps.addAll(AppSelectionStore.getApps())
            for (app in model.list) {
                if (!AppSelectionStore.getApps().contains(app)) {
                    storedApps.add(app)
                }
            }
            AppSelectionStore.setApps(storedApps)
        } else {
            storedApps.addAll(AppSelectionStore.getSystemApps())
            for (app in model.list) {
                if (!AppSelectionStore.getSystemApps().contains(app)) {
                    storedApps.add(app)
                }
            }
            AppSelectionStore.setSystemApps(storedApps)
        }
    }

    private fun deselectApp(model: AppInstalled) {
        val storedApps: MutableList<AppModel> = mutableListOf()
        if (model.type == 0) {
            storedApps.addAll(AppSelectionStore.getApps())
            // Only this group's apps are dropped; selections from other groups of the same type
            // remain.
            storedApps.removeAll(model.list)
            AppSelectionStore.setApps(storedApps)
        } else {
            storedApps.addAll(AppSelectionStore.getSystemApps())
            storedApps.removeAll(model.list)
            AppSelectionStore.setSystemApps(storedApps)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(installedApps[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AppItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return ViewHolder(binding)
    }
}
