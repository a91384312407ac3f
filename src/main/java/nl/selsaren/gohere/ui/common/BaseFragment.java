package nl.selsaren.gohere.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;

/**
 * Base fragment that injects its controllers and tracker before super.a runs.
 */
public abstract class BaseFragment extends Fragment {
    protected b.a_2<UserController> accountController;
    protected b.a_2<ReviewController> deepLinkController;
    protected b.a_2<Tracker> analyticsTracker;

    @Override
    public void a(Bundle savedInstanceState) {
        // Injection precedes super.a, so the fields are set for any code the superclass triggers.
        inject(App.getInstance().getAppComponent());
        super.a(savedInstanceState);
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectCommonItem(this);
    }

   /**
    * Returns false unless overridden.
    */
   public boolean shouldInterceptBack() {
        return false;
    }
}
