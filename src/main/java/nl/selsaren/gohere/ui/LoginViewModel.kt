/*
 * Backs the login screen by receiving Facebook login callbacks, turning an access token into a
 * user through the injected UserController, and publishing loading, success or error as Resource
 * values on a single LiveData. observeUser() also watches the controller's logged-in stream and
 * pushes the current user when it turns true, so success can arrive from either path. Dependencies
 * are injected in init, before any other member can run, and onCleared() drops the subscriptions.
 */
package nl.selsaren.gohere.ui

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import javax.inject.Inject
import nl.selsaren.gohere.controllers.App
import nl.selsaren.gohere.controllers.UserController
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.model.User
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.storage.AppPreferences
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions

class LoginViewModel : ViewModel(), FacebookCallback<LoginResult> {

   /**
    * Reported as the error of a canceled login so observers can tell a cancellation apart from a
    * real failure by the exception type.
    */
   class FacebookLoginCanceledException : FacebookException()

   @Inject
   lateinit var userController: UserController

   @Inject
   lateinit var appPreferences: AppPreferences

   var isAnonymous: Boolean
      get() = appPreferences.isAnonymous
      set(value) {
         appPreferences.isAnonymous = value
      }

   /**
    * The one stream that every caller of observeUser() receives; login results and logged-in
    * updates both write here.
    */
   private val loginResult = MutableLiveData<Resource<User>>()

   /**
    * Starts unsubscribed so the first handleAccessToken() call passes its isUnsubscribed check.
    */
   private var userSubscription: Subscription = Subscriptions.unsubscribed()
   private var sessionSubscription: Subscription = Subscriptions.unsubscribed()
   private var loggedInSubscription: Subscription = Subscriptions.unsubscribed()

   init {
      val component = App.getInstance().appComponent
      inject(component)
   }

   fun inject(component: AppComponent) {
      component.injectLoginViewModel(this)
   }

   /**
    * Returns [LiveData] of [Resource] wrapped [User] data.
    * Emits the current logged user if any.
    */
   fun observeUser(): LiveData<Resource<User>> {
      // Dropping the previous subscription keeps repeated calls from stacking duplicate listeners.
      loggedInSubscription.unsubscribe()
      loggedInSubscription = userController
            .observeLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLoggedIn ->
               if (isLoggedIn) {
                  loginResult.setValue(Resource.success(userController.currentUser))
               }
            }
      return loginResult
   }

   /**
    * Handle Facebook [AccessToken].
    */
   fun handleAccessToken(accessToken: AccessToken = AccessToken.getCurrentAccessToken()) {
      // A call made while an earlier login is still subscribed is ignored, so only one login runs
      // at a time.
      if (userSubscription.isUnsubscribed) {
         loginResult.setValue(Resource.loading(null))
         userSubscription = userController
               .login(accessToken)
               .subscribeOn(Schedulers.io())
               .subscribe(
                     // observeUser() reports the login too (loggedIn); success is published once.
                     { user -> if (loginResult.value?.status != GHStatus.SUCCESS) loginResult.setValue(Resource.success(user)) },
                     { throwable -> loginResult.setValue(Resource.error(throwable, null)) })
      }
   }

   override fun onCleared() {
      sessionSubscription.unsubscribe()
      loggedInSubscription.unsubscribe()
      userSubscription.unsubscribe()
      super.onCleared()
   }

   override fun onSuccess(result: LoginResult?) {
      // A null result emits nothing.
      result?.let { handleAccessToken(it.accessToken) }
   }

   override fun onCancel() {
      loginResult.setValue(Resource.error(FacebookLoginCanceledException(), null))
   }

   override fun onError(exception: FacebookException?) {
      loginResult.setValue(Resource.error(exception, null))
   }
}
