package app.ext

import io.reactivex.rxjava3.schedulers.Schedulers
import wa.a_2
import wa.g0_2
import wa.p0_2

/**
 * Every variant subscribes on the same scheduler. They differ only in where downstream observers
 * run.
 */
fun <T> g0_2<T>.ioObservable(): g0_2<T> =
    this.o6(Schedulers.e()).z4(Schedulers.e())

fun <T> p0_2<T>.ioSingle(): p0_2<T> =
    this.O1(Schedulers.e()).i1(Schedulers.e())

fun a_2.ioCompletable(): a_2 =
    this.a1(Schedulers.e())
        .w0(ua.b_2.d())

fun <T> g0_2<T>.ioObservableUi(): g0_2<T> =
    this.o6(Schedulers.e()).z4(ua.b_2.d())

fun <T> p0_2<T>.ioSingleUi(): p0_2<T> =
    this.O1(Schedulers.e()).i1(ua.b_2.d())
