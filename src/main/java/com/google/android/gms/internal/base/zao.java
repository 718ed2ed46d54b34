/*
 * Registers a broadcast receiver on the given context and returns what registerReceiver returns,
 * which is the first matching sticky intent or null. When zan.zaa() returns true, the flags
 * overload is used with flag 2; otherwise the two-argument overload is used without flags.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import compat.ContextHelper;

public final class zao extends ContextHelper {
    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        int flags;
        if (zan.zaa()) {
            // 2 registers the receiver as exported
            if (true != zan.zaa()) {
                flags = 0;
            } else {
                flags = 2;
            }
            return context.registerReceiver(broadcastReceiver, intentFilter, flags);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
