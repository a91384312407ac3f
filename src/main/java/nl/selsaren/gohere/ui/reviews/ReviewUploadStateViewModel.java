/*
 * Exposes a review's upload state as LiveData of Resource<Review>, updated by ReviewController
 * through the ReviewStateListener callbacks. The view model registers with the controller when it
 * is created and unregisters in onCleared. Turning sharing on sets a loading state with no data.
 * Turning it off emits success with whatever review the current state held, and onReviewUpdated
 * stores the new review as success.
 */
package nl.selsaren.gohere.ui.reviews;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.resource.Resource;

public class ReviewUploadStateViewModel extends ViewModel implements ReviewStateListener {

    ReviewController reviewController;
    /**
     * Holds no value until a callback fires.
     */
    private MutableLiveData<Resource<Review>> uploadState = new MutableLiveData<>();

    /**
     * Injection must come first, because reviewController is null until inject runs and
     * addListener needs it.
     */
    public ReviewUploadStateViewModel() {
        super();
        // Takes the component from the App singleton, because the constructor receives no
        // arguments.
        inject(App.getInstance().getAppComponent());
        reviewController.addListener(this);
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectReviewUploadStateViewModel(this);
    }

    public LiveData<Resource<Review>> getUploadState() {
        return uploadState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Matches addListener in the constructor; it ends the controller's reference to this view
        // model once the view model is cleared.
        reviewController.removeListener(this);
    }

    @Override
    public void onShareToggled(boolean shared) {
        if (shared) {
            // The loading state carries no data, so switching sharing off straight after this
            // emits success(null).
            uploadState.setValue(Resource.loading(null));
        } else {
            Resource<Review> currentState = uploadState.getValue();
            // If no state was ever set, nothing is emitted.
            if (currentState != null) {
                Review currentReview = currentState.data;
                uploadState.setValue(Resource.success(currentReview));
            }
        }
    }

    @Override
    public void onReviewUpdated(Review review) {
        // LiveData.setValue must run on the main thread, so these callbacks have to arrive there.
        uploadState.setValue(Resource.success(review));
    }
}
