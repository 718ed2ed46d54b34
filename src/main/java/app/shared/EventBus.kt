package app.shared

import io.reactivex.rxjava3.subjects.PublishSubject
import wa.g0_2

object EventBus {
    /**
     * Events posted while nobody subscribes are dropped.
     */
    private val eventSubject: PublishSubject<Any> =
        PublishSubject.create()

    fun <T> observe(eventType: Class<T>): g0_2<T> {
        // Subtypes of eventType are delivered too.
        return eventSubject.ofType(eventType)
    }

    fun post(event: Any) {
        eventSubject.onNext(event)
    }
}
