// Stand-in for Play Feature Delivery (com.google.android.play.core.splitinstall), which needs the Play
// Store: here every language and module counts as installed, so a request has nothing to download.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {}

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager();
    }
}
