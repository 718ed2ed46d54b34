package com.elrelin.fileshare.ui.history2

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.Observer
import com.elrelin.fileshare.R.id as ViewIds

class History2Activity {

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as the same observer.
     */
    class History2FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other is History2FunctionObserver<*>) {
                return this.function == other.function
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    class MenuItemClickListener(private val callback:(Int) -> Unit): PopupMenu.OnMenuItemClickListener{
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Unknown or null items return false, leaving them unhandled.
            return when (item?.itemId) {
                ViewIds.item_clear -> {
                    callback(1)
                    true
                }
                ViewIds.item_delete -> {
                    callback(2)
                    true
                }
                else -> false
            }
        }

    }
}
