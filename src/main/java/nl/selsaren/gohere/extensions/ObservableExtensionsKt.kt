package nl.selsaren.gohere.extensions

import rx.Observable

/**
 * [onErrorRunAction] allows to run action when Observable ends with an error.
 * It allows action to complete Observable without errors
 */
fun <T> Observable<T>.onErrorRunAction(action: (error: Throwable) -> Unit): Observable<T> =
        onErrorResumeNext { error -> Observable.empty<T>().doOnCompleted { action(error) } }
