/*
 * Exposes the WorkManager logger tag, reachable as TAG or tag.
 */
package work.constraints

import androidx.work.Logger

object WorkConstraintsTrackerTags {
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
    val tag: String
        get() = TAG
}
