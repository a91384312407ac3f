/*
 * One call, a POST to push/register, returned as an RxJava Observable of the ApiResponse envelope.
 */
package nl.selsaren.gohere.network;

import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.PushTokenRequest;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Registers the device's push token with the backend.
 */
public interface PushApi {

    @POST("push/register")
    Observable<ApiResponse<Void[]>> registerForPush(@Body PushTokenRequest request);
}
