/*
 * Error fallback that ignores the throwable and resumes with an Observable that completes without
 * emitting items.
 */
package com.privetix.im.view.presenter

import io.reactivex.Observable
import io.reactivex.functions.Function

object EmptyObservableFallback : Function<Throwable, Observable<Any>> {

    override fun apply(error: Throwable): Observable<Any> = Observable.empty()
}
