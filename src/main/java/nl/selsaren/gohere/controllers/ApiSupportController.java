/*
 * Asks the API whether this client is supported, running the request on the io scheduler,
 * unwrapping the ApiResponse value and delivering the SupportStatus on the main thread.
 */
package nl.selsaren.gohere.controllers;

import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.SupportStatus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiSupportController extends BaseController {

    public Observable<SupportStatus> checkApiSupported() {
        return api.checkAPISupported()
                .subscribeOn(Schedulers.io())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
