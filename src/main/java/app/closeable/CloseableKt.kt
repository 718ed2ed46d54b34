/*
 * Runs a block on a possibly null AutoCloseable, then closes it, adding any close failure as
 * suppressed to the block's exception; asAutoCloseable wraps a lambda as a closeable.
 */
package app.closeable

inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        // Receives null after success, so a close error is thrown rather than suppressed.
        this.closeFinally(exception)
    }
}

fun noOp() {
    // do nothing
}

fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    this == null -> noOp()
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

fun asAutoCloseable(closeAction: () -> Unit): AutoCloseable {
    return object: AutoCloseable {
        override fun close() = closeAction()
    }
}
