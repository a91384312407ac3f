/*
 * View model that loads the category set from CategoryController and exposes it as LiveData of a
 * Resource wrapping a Category-to-checked map. getCategories creates the LiveData on first use and
 * starts loadCategories. Its Rx chain emits a loading resource, then a success map with every
 * category set to the requested state, or an error resource in place of a failure. The view model
 * is its own Rx Observer, so each emission reaches publishResource; setCategoryChecked edits the
 * current map and republishes it, and onCleared drops the subscription.
 */
package nl.selsaren.gohere.ui.common;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.CategoryController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.model.resource.Resource;

import rx.Observer;
import rx.subscriptions.Subscriptions;

import static nl.selsaren.gohere.model.resource.Resource.error;
import static nl.selsaren.gohere.model.resource.Resource.loading;
import static nl.selsaren.gohere.model.resource.Resource.success;

public class CategoriesViewModel extends ViewModel implements Observer {
    private MutableLiveData<Resource<Map<Category, Boolean>>> categoriesLiveData;
    CategoryController categoryController;
    /**
     * Starts unsubscribed so the first loadCategories call passes its guard.
     */
    private rx.Subscription subscription = Subscriptions.unsubscribed();

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // We handle errors onNext
    }

    @Override
    public void onNext(Object resource) {
        // Every item the chain in loadCategories emits is a Resource of the category map, which
        // this cast relies on.
        publishResource((Resource<Map<Category, Boolean>>) resource);
    }

    public CategoriesViewModel() {
        // Injection runs in the constructor, so categoryController is set before any caller can
        // reach loadCategories.
        inject(App.getInstance().getAppComponent());
    }

    public void inject(AppComponent component) {
        component.injectCategoriesViewModel(this);
    }

    public LiveData<Resource<Map<Category, Boolean>>> getCategories(boolean checked) {
        // Only the first call builds the LiveData and loads; later calls return the same instance
        // and ignore their checked argument.
        if (categoriesLiveData == null) {
            categoriesLiveData = new MutableLiveData<>();

            loadCategories(checked);
        }

        return categoriesLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        this.subscription.unsubscribe();
    }

    public void loadCategories(final boolean checked) {
        // A load starts only if subscription.isUnsubscribed() holds; the field is then replaced, so onCleared
        // reaches the new subscription.
        if (this.subscription.isUnsubscribed()) {
            this.subscription = categoryController.getCategories()
                    .map(new rx.functions.Func1<Set<Category>, Resource<Map<Category, Boolean>>>() {
                        @Override
                        public Resource<Map<Category, Boolean>> call(Set<Category> categories) {
                            // Convert to map with the given checked state
                            Map<Category, Boolean> categoriesMap = new LinkedHashMap<>();
                            // LinkedHashMap keeps the set's iteration order; for categories {A, B}
                            // and checked true the map is {A=true, B=true}.
                            for (Category category : categories) {
                                categoriesMap.put(category, checked);
                            }

                            return success(categoriesMap);
                        }
                    })
                    .startWith(loading(null))
                    .onErrorReturn(new rx.functions.Func1<Throwable, Resource<Map<Category, Boolean>>>() {
                        // Failures of this chain arrive through onNext as an error resource with
                        // null data, not through onError.
                        @Override
                        public Resource<Map<Category, Boolean>> call(Throwable throwable) {
                            return error(throwable, null);
                        }
                    })
                    .subscribe(this);
        }
    }

    public void setCategoryChecked(Category category, boolean checked) {
        // Needs a published value with non-null data, which only the success resources built above
        // carry; loading and error pass null.
        Map<Category, Boolean> newData = categoriesLiveData.getValue().data;
        newData.put(category, checked);

        // The map is changed in place, so publishing it again in a new success resource is what
        // notifies observers.
        categoriesLiveData.setValue(success(newData));
    }

    public void publishResource(Resource<Map<Category, Boolean>> resource) {
        // setValue is LiveData's main-thread setter, so emissions must arrive on the main thread.
        categoriesLiveData.setValue(resource);
    }
}
