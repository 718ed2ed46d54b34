package app.compat

import kotlin.DeprecationLevel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * SOURCE retention leaves this annotation out of class files, so reflection cannot read it at
 * runtime. It is repeatable, so one declaration may carry several requirements. An errorCode of -1
 * means none is set.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
	AnnotationTarget.CLASS,
	AnnotationTarget.FUNCTION,
	AnnotationTarget.PROPERTY,
	AnnotationTarget.CONSTRUCTOR,
	AnnotationTarget.TYPEALIAS
)
/**
 * Annotation to mark API that is available only since specified kotlin version
 * or higher.
 *
 * @param version version in the format ``<major>.<minor>`` or ``<major>.<minor>.<patch>``
 * of Kotlin since which the annotated declaration is available
 * @property message detail explanation shown when deprecation message is reported by compiler
 * @property level severity of the reported message, ERROR by default
 * @property versionKind property controlling which aspect of kotlin version is required:
 * either the version of the language, or the version of the API
 * @property errorCode numeric error code, -1 when not set
 * @suppress
 */
// يجعل إمكانية وضع الوسم أكثر من مرة
@Repeatable
annotation class RequiresKotlinVersion(
	val version: String,
	val level: DeprecationLevel = DeprecationLevel.ERROR,
	val message: String = "",
	val versionKind: RequireKotlinVersionKind = RequireKotlinVersionKind.LANGUAGE_VERSION,
	val errorCode: Int = -1
)

/**
 * Which aspect of the Kotlin version a [RequiresKotlinVersion] requirement is checked against.
 * The standard library's own kind of this name is internal to it, so it can't be used here.
 */
enum class RequireKotlinVersionKind {
	LANGUAGE_VERSION,
	API_VERSION
}
