package com.elrelin.fileshare.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as an Observer that compares equal to other wrappers of the same function.
class FunctionObserver(private val function: (Any) -> Unit) : Observer<Any>, FunctionAdapter {
    /**
     * The wrapped function is exposed as the delegate, so equality and hashing follow the function
     * rather than this wrapper.
     */
    override fun getFunctionDelegate(): Function<*> =
        function
    override fun onChanged(t: Any) {
        function.invoke(t)
    }

    /**
     * Any Observer that is also a FunctionAdapter with the same delegate counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Matches equals so that equal wrappers hash alike.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
