/*
 * Carries the multi-window flag and, when given, the new Configuration; reading newConfig throws
 * IllegalStateException unless the two-argument constructor was used, so single-argument instances
 * must not read it.
 */
package app.window

import android.content.res.Configuration

class MultiWindowModeChangedInfo @JvmOverloads constructor(val isInMultiWindowMode: Boolean) {
    /**
     * Stays null unless the secondary constructor assigns it after delegating.
     */
    private var newConfigValue: Configuration? = null
    val newConfig: Configuration
        get() = newConfigValue
            ?: throw IllegalStateException(
                "MultiWindowModeChangedInfo must be "
                        + "constructed with the constructor that takes a Configuration to access "
                        + "the newConfig. Are you running on an API 26 or higher device that makes "
                        + "this information available?"
            )

    constructor(
        inMultiWindowMode: Boolean,
        newConfig: Configuration
    ) : this(isInMultiWindowMode = inMultiWindowMode) {
        newConfigValue = newConfig
    }
}
