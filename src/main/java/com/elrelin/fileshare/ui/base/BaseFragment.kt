package com.elrelin.fileshare.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the tab fragments. Subscriptions made for a view end with that view, since the
 * subclasses subscribe again when their view is created anew.
 */
abstract class BaseFragment : Fragment() {

    private val disposables = CompositeDisposable()

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    fun isCreated(): Boolean = view != null

    fun requireHostActivity(): FragmentActivity = requireActivity()

    /** The host's store, so the tabs share one view model. */
    fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
