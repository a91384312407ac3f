package nl.selsaren.gohere.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;

/**
 * Base fragment that injects its controllers and tracker before super.onCreate runs.
 */
public abstract class BaseFragment extends Fragment {
    protected dagger.Lazy<UserController> accountController;
    protected dagger.Lazy<ReviewController> reviewController;
    protected dagger.Lazy<Tracker> analyticsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so the fields are set for any code the superclass triggers.
        inject(App.getInstance().getAppComponent());
        super.onCreate(savedInstanceState);
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectBaseFragment(this);
    }

    /**
     * The fragment's view; throws while there is none.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }

   /**
    * Returns false unless overridden.
    */
   public boolean shouldInterceptBack() {
        return false;
    }
}
