/*
 * Wraps an Rx Observable so that an HTTP 401 from the server triggers a new login with the current
 * Facebook access token, then resubscribes to the original source. retryOnAuthError is applied
 * with compose. On a 401 it reads the current token and refreshes it through TokenEmitter if it
 * has expired. It then passes the token to UserController.login and flatMaps back into the
 * original observable. If there is no token, login fails with an HTTP error, or the retried source
 * returns 401 again, buildLogoutObservable logs out and opens IntroActivity. Other errors pass
 * through unchanged.
 */
package nl.selsaren.gohere.controllers

import android.content.Context
import com.facebook.AccessToken
import com.facebook.FacebookException
import nl.selsaren.gohere.ui.intro.IntroActivity
import retrofit2.HttpException
import rx.Emitter
import rx.Observable
import rx.functions.Action1

internal class FacebookRetryController(private val userController: dagger.Lazy<UserController>,
                                       private val context: Context) {
    /**
     * On an HTTP 401 the Facebook token is used to log in again before resubscribing;
     * when that is not possible the user is logged out.
     */
    fun <T> retryOnAuthError(): Observable.Transformer<T, T> = Observable.Transformer { observable ->
        observable.onErrorResumeNext {
            if (it.isUnauthorized()) {
                val token = AccessToken.getCurrentAccessToken()
                when (token) {
                    // A null token means there is no Facebook session to log in with again, so the
                    // only way out is to log out.
                    null -> buildLogoutObservable()
                    else ->
                        ensureValidToken(token)
                                .flatMap { userController.get().login(it).onErrorResumeNext { if (it.isHttpException()) buildLogoutObservable() else Observable.error(it) } }
                                .flatMap { observable }
                                .onErrorResumeNext { if (it.isUnauthorized()) buildLogoutObservable() else Observable.error(it) }
                }
            } else Observable.error(it)
        }
    }

    private fun ensureValidToken(token: AccessToken): Observable<AccessToken> = when {
        // An unexpired token is used at once; an expired one starts an asynchronous refresh, and
        // NONE backpressure is enough because at most one token is emitted.
        !token.isExpired -> Observable.just(token)
        else -> Observable.create(TokenEmitter, Emitter.BackpressureMode.NONE)
    }

    private fun <T> buildLogoutObservable(): Observable<T> =
            userController
                    .get()
                    .logout(true)
                    .observeOn(rx.android.schedulers.AndroidSchedulers
                    .mainThread())
                    .doOnEach { IntroActivity.startNewTask(context) }
                    .toObservable()

    private fun Throwable.isUnauthorized(): Boolean = this is HttpException && code() == 401

    private fun Throwable.isHttpException(): Boolean = this is HttpException

    /**
     * This object keeps no state, so each subscription starts its own refresh request. It emits
     * one token and then completes, or fails with the FacebookException.
     */
    private object TokenEmitter : Action1<Emitter<AccessToken>> {
        override fun call(emitter: Emitter<AccessToken>) {
            AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshed(accessToken: AccessToken) {
                    emitter.onNext(accessToken)
                    emitter.onCompleted()
                }

                override fun OnTokenRefreshFailed(exception: FacebookException) = emitter.onError(exception)
            })
        }
    }
}
