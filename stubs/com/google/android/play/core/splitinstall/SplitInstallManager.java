// Stand-in for Play Feature Delivery (com.google.android.play.core.splitinstall), which needs the Play
// Store: here every language and module counts as installed, so a request has nothing to download.
package com.google.android.play.core.splitinstall;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SplitInstallManager {
    SplitInstallManager() {}

    /** Completes at once with session id 0, as Play does when nothing needs downloading. */
    public Task<Integer> startInstall(SplitInstallRequest request) {
        return Tasks.forResult(0);
    }
}
