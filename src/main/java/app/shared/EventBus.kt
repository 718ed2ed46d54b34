/*
 * Process-wide bus: post pushes any object into one subject, and observe filters events by class,
 * including subclasses.
 */
package app.shared

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object EventBus {
    private val eventSubject: PublishSubject<Any> =
        PublishSubject.create()

    fun <T : Any> observe(eventType: Class<T>): Observable<T> {
        return eventSubject.ofType(eventType)
    }

    fun post(event: Any) {
        eventSubject.onNext(event)
    }
}
