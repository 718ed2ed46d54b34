/*
 * Routes addSuppressed and getSuppressed either to Throwable's own methods or to SuppressionBase.
 * Each call decides the route from an SDK level that SdkIntHolder reads once, by reflection, when
 * it is first accessed.
 */
package app.throwable

import android.os.Build
import app.compat.SuppressionBase
import java.lang.reflect.InvocationTargetException

/**
 * 当 SDK 版本不低于 KITKAT（或无法读取 SDK 版本）时，
 * 直接使用 Throwable 自带的 suppressed 异常支持，
 * 否则交给父类处理
 */
open class ThrowableSuppression : SuppressionBase() {

    private fun isSdkAtLeast(sdkInt: Int): Boolean {
        val currentSdk = SdkIntHolder.SDK_INT
        // A null level counts as new enough, so an unreadable SDK uses the built-in methods.
        // Example: level 19 against KITKAT (19) gives true, while 18 gives false.
        return currentSdk == null || currentSdk >= sdkInt
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
            return
        }
        super.addSuppressed(cause, exception)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun getSuppressed(exception: Throwable): List<Throwable> {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            return exception.suppressed.asList()
        }
        return super.getSuppressed(exception)
    }

    object SdkIntHolder {
        // 通过反射读取 SDK 版本，读取失败或不是正数时为 null
        @JvmField
        val SDK_INT: Int? = try {
            val buildCls = Class.forName("android.os.Build\$VERSION")
            val field = buildCls.getField("SDK_INT")
            // The safe cast yields null if the field does not hold an Int.
            field.get(null) as? Int
        } catch (t: Throwable) {
            null
        }.let { sdkInt ->
            when {
                sdkInt == null -> null
                // Zero or negative values are treated like an unreadable level, so they also take
                // the built-in path.
                sdkInt <= 0 -> null
                else -> sdkInt
            }
        }
    }

}
