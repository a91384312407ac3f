package nl.selsaren.gohere.ui.common;

import b.b_2;
import javax.a.a_2;

import nl.selsaren.gohere.controllers.CategoryController;

/**
 * Injects CategoriesViewModel's repository from the category controller provider.
 */
public final class CategoriesModule implements b_2<CategoriesViewModel> {
    private final a_2<CategoryController> categoriesControllerProvider;

    public CategoriesModule(a_2<CategoryController> categoriesControllerProvider) {
        assert categoriesControllerProvider != null;
        this.categoriesControllerProvider = categoriesControllerProvider;
    }

    public static b_2<CategoriesViewModel> create(
        a_2<CategoryController> categoriesControllerProvider) {
        return new CategoriesModule(categoriesControllerProvider);
    }

    @Override
    public void a(CategoriesViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is resolved here, so the view model gets the controller itself, not a
        // handle.
        instance.categoryRepository = categoriesControllerProvider.a();
    }
}
