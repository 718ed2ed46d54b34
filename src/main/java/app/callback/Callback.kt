package app.callback

/** A callback with no arguments that returns T. */
typealias Callback<T> = () -> T
