/*
 * Picasso request handler for googleplace uris that carry a photo reference and a max width. It
 * resolves the reference to a real image URL through the API, caches that URL by uri, and then
 * fetches the image bytes with OkHttp. The api and client fields are filled by the app component
 * in the constructor, and load needs both of them.
 */
package nl.selsaren.gohere.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.concurrent.Callable;

import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.network.GoHereAPI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PicassoPlacesRequestHandler extends RequestHandler {

    /**
     * Maps the full request uri string to the photo URL resolved for it, keeping at most 250
     * entries.
     */
    final LruCache<String, String> urlCache = new LruCache<>(250);

    OkHttpClient client;

    GoHereAPI api;

    public PicassoPlacesRequestHandler(AppComponent appComponent) {
        inject(appComponent);
    }

    public static Uri buildPhotoUri(String reference) {
        return buildPhotoUri(reference, 0);
    }

    /**
     * A null or empty reference gives a null uri. A positive maxWidth is written into the
     * max_width parameter.
     */
    public static Uri buildPhotoUri(String reference, int maxWidth) {
        return !TextUtils.isEmpty(reference) ?
                new Uri.Builder().scheme("googleplace").authority("")
                        .appendQueryParameter("reference", reference)
                        .appendQueryParameter("max_width", (maxWidth > 0) ? String.valueOf(maxWidth) : null)
                        .build() :
                null;
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectPicassoPlacesRequestHandler(this);
    }

    @Override
    public boolean canHandleRequest(com.squareup.picasso.Request data) {
        // Both query parameters have to be present, otherwise Picasso passes the request to
        // another handler.
        return "googleplace".equalsIgnoreCase(data.uri.getScheme()) &&
                data.uri.getQueryParameter("reference") != null &&
                data.uri.getQueryParameter("max_width") != null;
    }

    @Override
    public Result load(com.squareup.picasso.Request input, int networkPolicy) throws IOException {

        String reference = input.uri.getQueryParameter("reference");
        String maxWidthString = input.uri.getQueryParameter("max_width");
        // A max_width that isn't an integer falls back to input.targetWidth.
        int maxWidth = (maxWidthString != null) ? parseWidth(maxWidthString, input.targetWidth) : input.targetWidth;

        final String key = input.uri.toString();
        String cachedUrl = urlCache.get(key);

        // first() stops at the cached URL when there is one, so concat never subscribes to the API
        // stream in that case. Otherwise the freshly resolved URL is stored by doOnNext. If
        // neither source emits, first() fails, and toBlocking rethrows that error on the calling
        // thread.
        return Observable.concat(
                (cachedUrl != null) ? Observable.just(cachedUrl) : Observable.<String>empty(),
                api.getPhoto(reference, maxWidth)
                        .compose(ApiResponse.<ApiResponse<String>, String>extractValue())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                urlCache.put(key, s);
                            }
                        }))
                .first()
                .flatMap(new Func1<String, Observable<Response>>() {
                    @Override
                    public Observable<Response> call(final String s) {
                        return Observable.fromCallable(new Callable<Response>() {
                            @Override
                            public Response call() throws Exception {
                                // The image is fetched synchronously on Picasso's loading thread,
                                // because the whole chain is run with toBlocking.
                                Request request = new Request.Builder().url(s).get().build();
                                return client.newCall(request).execute();
                            }
                        });
                    }
                })
                .map(new Func1<Response, Result>() {
                    @Override
                    public Result call(Response response) {
                        // A non-null cacheResponse means OkHttp served the response from its own
                        // cache, so it is reported to Picasso as a disk load. The body stream is
                        // handed to Picasso to read.
                        boolean loadToDisk = (response.cacheResponse() != null);

                        return new Result(
                                response.body().byteStream(),
                                loadToDisk ? Picasso.LoadedFrom.DISK : Picasso.LoadedFrom.NETWORK
                        );
                    }
                })
                .toBlocking()
                .first();
    }

    /**
     * For example, "800" gives 800 and "abc" gives the default.
     */
    private static int parseWidth(String number, int defaultValue) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


}
