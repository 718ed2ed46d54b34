package app.compat

import java.io.InvalidObjectException

/**
 * أدوات مساعدة لحماية إلغاء التسلسل (deserialization).
 */
object SerializationGuard {

	/** يمنع إعادة البناء من التدفق مباشرة. */
	fun rejectDeserialization(): Nothing {
		throw InvalidObjectException("Deserialization is supported via proxy only")
	}

	/**
	 * ينفّذ action ويحوّل أي استثناء إلى InvalidObjectException مع الإبقاء على السبب.
	 */
	fun runSafely(action: () -> Unit) {
		try {
			action.invoke()
		} catch (t: Throwable) {
			// Every Throwable is wrapped, errors included, and the original is kept as cause. The
			// message is null when t has none.
			throw InvalidObjectException(t.message).initCause(t)
		}
	}
}
