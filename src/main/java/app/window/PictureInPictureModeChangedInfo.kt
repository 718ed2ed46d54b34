/*
 * Holds the picture-in-picture flag and an optional Configuration, which only the secondary
 * constructor fills in after delegating to the primary one; the newConfig getter reads it on each
 * access and throws if it was never set.
 */
package app.window

import android.content.res.Configuration

class PictureInPictureModeChangedInfo @JvmOverloads constructor(
    val isInPictureInPictureMode: Boolean
) {
    private var newConfigValue: Configuration? = null

    constructor(
        inPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) : this(isInPictureInPictureMode = inPictureInPictureMode) {
        // Runs after delegation, so instances built with just the flag keep null here.
        newConfigValue = newConfig
    }

    /**
     * @return the new [Configuration]; throws if none was passed to the constructor
     */
    val newConfig: Configuration
        get() = newConfigValue ?: throw IllegalStateException(
            "PictureInPictureModeChangedInfo must be " +
                "constructed with the constructor that takes a Configuration to access " +
                "the newConfig. Are you running on an API 26 or higher device that makes " +
                "this information available?"
        )

}
