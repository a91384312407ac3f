package nl.selsaren.gohere.controllers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Category;

public class CategoryController extends BaseController {

    private Set<Category> cachedCategories;

    /**
     * If a cache exists, the cached copy comes before the API request in the combined stream. It
     * is copied and wrapped unmodifiable so callers cannot change the cache.
     */
    public rx.c_2<Set<Category>> getCategories() {
        return rx.c_2.a(
                cachedCategories != null ?
                        rx.c_2.b(Collections.unmodifiableSet(new HashSet<>(cachedCategories))) :
                        rx.c_2.e(),
                api.getCategories()
                        .b(rx.e.a_2.b())
                        .a(preferences.retryOnAuthError())
                        .a(ApiResponse.extractValue())
                        .b(new rx.functions.b_2<Set<Category>>() {
                            @Override public void a(Set<Category> categories) {
                                // Keeps the set from the API itself, not a copy. Copies are made
                                // only when emitting.
                                cachedCategories = categories;
                            }
                        })
                        .a(rx.a.b.a_2.a())
        ).i();
    }
}
