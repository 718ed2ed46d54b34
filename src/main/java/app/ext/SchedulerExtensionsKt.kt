/*
 * RxJava 3 extensions that choose the threads a stream subscribes on and delivers to. Every
 * variant subscribes on the io scheduler. The `Ui` variants and `ioCompletable` deliver on the
 * Android main thread, while `ioObservable` and `ioSingle` also deliver on io.
 */
package app.ext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Downstream operators and subscribers also run on io, so they must not touch views.
 */
fun <T : Any> Observable<T>.ioObservable(): Observable<T> =
    this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

fun <T : Any> Single<T>.ioSingle(): Single<T> =
    this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

/**
 * Despite its name, this delivers on the main thread, like the `Ui` variants.
 */
fun Completable.ioCompletable(): Completable =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.ioObservableUi(): Observable<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.ioSingleUi(): Single<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
