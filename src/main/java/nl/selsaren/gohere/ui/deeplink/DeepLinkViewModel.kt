/*
 * Loads a single review by uuid through the injected ReviewController and exposes the outcome as a
 * LiveData of Resource states: loading first, then success or error. The controller is injected
 * from the app component during construction, so it is set before any loadReview call.
 */
package nl.selsaren.gohere.ui.deeplink

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import javax.inject.Inject
import nl.selsaren.gohere.controllers.App
import nl.selsaren.gohere.controllers.ReviewController
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.resource.Resource
import rx.Subscription
import rx.functions.Func1
import rx.subscriptions.Subscriptions

class DeepLinkViewModel : ViewModel() {

    @set:Inject
    lateinit var reviewController: ReviewController

    private val resultData = MutableLiveData<Resource<Review>>()
    /**
     * Starts unsubscribed so the first loadReview always subscribes.
     */
    private var reviewSubscription: Subscription = Subscriptions.unsubscribed()

    init {
        inject(App.getInstance().appComponent)
    }

    val result: LiveData<Resource<Review>>
        get() = resultData

    fun inject(component: AppComponent) {
        component.injectDeepLinkViewModel(this)
    }

    fun loadReview(uuid: String) {
        // A call made while a load is still running is dropped; RxJava 1 unsubscribes once the
        // stream terminates, so a later call can load again.
        if (reviewSubscription.isUnsubscribed) {
            reviewSubscription = reviewController.getReview(uuid)
                .map(ReviewSuccessMapper)
                .startWith(Resource.loading(null))
                .onErrorReturn(ReviewErrorMapper)
                .subscribe({ resultData.setValue(it) }, { }, {
                    // If the stream completes and the latest value has neither data nor error, a not-found error
                    // replaces it. This also covers a value that still holds only the loading
                    // state.
                    val currentValue = resultData.value
                    if (currentValue == null || currentValue.data == null && currentValue.throwable == null) {
                        resultData.setValue(Resource.error(ReviewNotFoundException(), null))
                    }
                })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending load when the view model is discarded, so no value is set afterwards.
        reviewSubscription.unsubscribe()
    }

    class ReviewNotFoundException : RuntimeException()

    private object ReviewSuccessMapper : Func1<Review, Resource<Review>> {
        override fun call(response: Review): Resource<Review> = Resource.success(response)
    }

    private object ReviewErrorMapper : Func1<Throwable, Resource<Review>> {
        override fun call(t: Throwable): Resource<Review> = Resource.error(t, null)
    }
}
