/*
 * Injects a CategoryController into a CategoriesViewModel. injectMembers rejects a null instance
 * with a NullPointerException, then reads the provider and assigns its value to the view model's
 * categoryController field; create only wraps the constructor.
 */
package nl.selsaren.gohere.ui.common;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.controllers.CategoryController;

public final class CategoriesModule implements MembersInjector<CategoriesViewModel> {
    private final Provider<CategoryController> categoriesControllerProvider;

    public CategoriesModule(Provider<CategoryController> categoriesControllerProvider) {
        // The null check only runs when Java assertions are enabled.
        assert categoriesControllerProvider != null;
        this.categoriesControllerProvider = categoriesControllerProvider;
    }

    public static MembersInjector<CategoriesViewModel> create(
        Provider<CategoryController> categoriesControllerProvider) {
        return new CategoriesModule(categoriesControllerProvider);
    }

    @Override
    public void injectMembers(CategoriesViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.categoryController = categoriesControllerProvider.get();
    }
}
