/*
 * Adds or replaces a fragment in a FragmentActivity container. The fragment's simple class name is
 * its manager tag, so a repeat request for the same class is ignored while one is still found.
 * Each function runs the caller's applyTransaction block before the add or replace, then commits.
 */
package com.elrelin.fileshare.extension

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.elrelin.fileshare.ui.base.BaseFragment

inline fun FragmentActivity.addFragment(
    @IdRes id: Int,
    fragment: BaseFragment,
    applyTransaction: FragmentTransaction.() -> Unit = {},
    tag: String? = null
) {
    val existingFragment =
        supportFragmentManager.findFragmentByTag(fragment.javaClass.getSimpleName())
    if (existingFragment == null) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.applyTransaction()
        ft.add(id, fragment, fragment.javaClass.getSimpleName())
        // The tag argument names only the back-stack entry; the fragment itself is always tagged
        // by its class name.
        if (tag != null) {
            ft.addToBackStack(tag)
        }
        ft.commit()
        // Runs the commit now, so a findFragmentByTag right after this call already sees the new
        // fragment.
        supportFragmentManager.executePendingTransactions()
    }
}
fun FragmentActivity.replaceFragment(
    @IdRes id: Int,
    fragment: Fragment,
    applyTransaction: FragmentTransaction.() -> Unit = { },
    addToBackStack: Boolean = false
) {
    val existingFragment =
        supportFragmentManager.findFragmentByTag(fragment.javaClass.getSimpleName())
    if (existingFragment == null) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.applyTransaction()
        ft.replace(id, fragment, fragment.javaClass.getSimpleName())
        if (addToBackStack) {
            ft.addToBackStack(fragment.javaClass.getSimpleName())
        }
        ft.commit()
    }
}
