package app.compat

import impl.DefaultMediaDao

/**
 * مجموعة أدوات مساعدة.
 */
internal object TypeCasts {

    /** النسخة المشتركة من التنفيذ. */
    val instance: MediaDao = DefaultMediaDao()

    /** يتحقق من أن إصدار Kotlin الحالي لا يقل عن الإصدار المعطى. */
    fun isVersionAtLeast(major: Int, minor: Int, patch: Int): Boolean =
        KotlinVersion.CURRENT.isAtLeast(major, minor, patch)

    /**
     * تحويل آمن مع تفسير أفضل للأخطاء:
     * إذا كان سبب الفشل اختلاف ClassLoaders يرمي ClassNotFoundException صريحة.
     */
    // النوع العام Reified لتحديد نوع الوجهة
    inline fun <reified T : Any> castOrThrow(value: Any): T {
        return try {
            value as T
        } catch (e: ClassCastException) {
            // A class loaded by a different loader is a separate type on the JVM, so a cast can
            // fail even when names match. That case becomes ClassNotFoundException, with the
            // original as cause.
            val valueCL = value.javaClass.classLoader
            val targetCL = T::class.java.classLoader
            if (valueCL != targetCL)
                throw ClassNotFoundException(
                    "Instance class was loaded from a different classloader: $valueCL, " +
                            "base type classloader: $targetCL", e
                )
            // Same loader on both sides means a plain type mismatch, so the original exception is
            // rethrown.
            throw e
        }
    }
}
