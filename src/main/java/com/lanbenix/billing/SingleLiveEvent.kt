/*
 * A LiveData that delivers each set or posted value at most once: setting a value raises a pending
 * flag, and the wrapped observer forwards a value only if it is first to clear that flag.
 */
package com.lanbenix.billing

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        val wrappedObserver: (T) -> Unit = { value ->
            val localVersion = value
            localVersion?.let {
                // With several observers, the first to clear the flag gets the value and the rest
                // skip it; null values are never forwarded and leave the flag raised.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(it)
                }
            }
        }

        super.observe(owner, Observer(wrappedObserver))
    }

    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun clearValue() {
        postValue(null)
    }

    fun clearValueAsync() {
        setValue(null)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
