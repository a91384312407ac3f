/*
 * Serves the category set, fetching it from the API once and answering later calls from an
 * in-memory copy.
 */
package nl.selsaren.gohere.controllers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Category;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CategoryController extends BaseController {

    private Set<Category> cachedCategories;

    public Observable<Set<Category>> getCategories() {
        // concat subscribes to the network source only after the cached source completes, and
        // first() stops after one item. With a cache, an unmodifiable copy is emitted and no
        // request is made; without one, the fetched set is stored and then emitted. If the API
        // completes with no value, first() fails with NoSuchElementException.
        return Observable.concat(
                cachedCategories != null ?
                        Observable.just(Collections.unmodifiableSet(new HashSet<>(cachedCategories))) :
                        Observable.empty(),
                api.getCategories()
                        .subscribeOn(Schedulers.io())
                        .compose(facebookRetryController.retryOnAuthError())
                        .compose(ApiResponse.extractValue())
                        .doOnNext(new Action1<Set<Category>>() {
                            @Override public void call(Set<Category> categories) {
                                cachedCategories = categories;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
        ).first();
    }
}
