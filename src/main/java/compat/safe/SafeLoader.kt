/*
 * Runs a factory with the context, returning null after ErrorLogger.onMissingClass when a class is
 * missing at runtime.
 */
package compat.safe

import android.content.Context

object SafeLoader {
  fun <T> tryLoad(
    context: Context,
    tag: String,
    manager: (Context) -> T
  ): T? {
    return try {
      manager.invoke(context)
    } catch (e: NoClassDefFoundError) {
      ErrorLogger.onMissingClass()
      null
    }
  }
}
