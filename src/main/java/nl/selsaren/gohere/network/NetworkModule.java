/*
 * Dagger module that wires networking in dependency order. provideGson configures JSON handling.
 * provideOkHttpClient uses that Gson inside its error interceptor, together with a disk cache, an
 * in-memory cookie jar and a cache-control network interceptor. provideGoHereApi joins both into a
 * Retrofit implementation of GoHereAPI. All three are marked @Singleton.
 */
package nl.selsaren.gohere.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.radr.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.model.PagedDataModel;
import nl.selsaren.gohere.util.CacheControlInterceptor;
import nl.selsaren.gohere.util.CacheUtils;
import nl.selsaren.gohere.util.PagedResultDeserializer;
import nl.selsaren.gohere.util.UriImageSerializer;
import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Gson, the OkHttpClient and the GoHereAPI. The backend's base url is the string
 * resource api_base_url.
 */
@Module
public class NetworkModule {

    /**
     * Images (paths with a "media" segment) may be cached for a week.
     */
    private static final long IMAGE_MAX_AGE = TimeUnit.DAYS.toSeconds(7);

    /**
     * registerTypeAdapter matches PagedDataModel exactly. Uri needs registerTypeHierarchyAdapter
     * because android.net.Uri is abstract and real values are its subclasses.
     */
    @Provides @Singleton Gson provideGson(Context context) {
        return new GsonBuilder()
                .registerTypeAdapter(PagedDataModel.class, new PagedResultDeserializer())
                .registerTypeHierarchyAdapter(Uri.class, new UriImageSerializer(context))
                .create();
    }

    /**
     * The backend knows the logged-in user by the session cookie that login sets, and refuses an
     * outdated app version (sent as X-App-Version) with 426 and an ErrorResponse.
     */
    @Provides @Singleton OkHttpClient provideOkHttpClient(Context context, Gson gson) {
        File cacheDir = CacheUtils.createCacheDir(context);
        // The error interceptor is an application interceptor, so it runs once per call and also
        // sees responses served from the cache. The cache-control one is a network interceptor, so
        // it runs only on real network traffic, before the response is stored. Its predicate
        // matches a whole path segment: /media/a.jpg matches, /multimedia/a.jpg does not.
        // IMAGE_MAX_AGE is 604800 seconds.
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, CacheUtils.computeCacheSize(cacheDir)))
                .cookieJar(new SessionCookieJar())
                .addInterceptor(errorInterceptor(String.valueOf(versionCode(context)), gson))
                .addNetworkInterceptor(new CacheControlInterceptor(url -> url.pathSegments().contains("media"), IMAGE_MAX_AGE))
                .build();
    }

    @Provides @Singleton GoHereAPI provideGoHereApi(Gson gson, OkHttpClient client) {
        // The base url comes from the running App, not from an injected Context. Retrofit requires
        // it to end in a slash so that relative paths such as support resolve under it.
        return new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(GoHereAPI.class);
    }

    private static int versionCode(Context context) {
        try {
            // A version code of 57 goes out as X-App-Version: 57; if the package cannot be found,
            // 0 is sent.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Turns the backend's error bodies into the errors the app acts on: AppUpdateException for a
     * refused app version and an IOException with the message NO_CONSENT_ERROR when the privacy
     * consent is missing. Other errors, 401 among them, reach Retrofit as HttpException.
     */
    private static Interceptor errorInterceptor(String appVersion, Gson gson) {
        return chain -> {
            // The header is added to every request, login included.
            Response response = chain.proceed(chain.request().newBuilder().header("X-App-Version", appVersion).build());
            MediaType type = response.body() != null ? response.body().contentType() : null;
            // Only failed JSON responses are inspected. application/json has subtype json and is
            // parsed, while application/problem+json or an HTML error page passes through
            // untouched.
            if (response.isSuccessful() || type == null || !"json".equals(type.subtype())) {
                return response;
            }
            // peekBody copies up to 64 KiB without consuming the body, so a response passed on
            // still has its whole body for Retrofit.
            ErrorResponse error = gson.fromJson(response.peekBody(64 * 1024).string(), ErrorResponse.class);
            if (error != null && error.getMessage() != null) {
                // 426 is checked first, so an outdated app gets AppUpdateException even when the
                // message is NO_CONSENT_ERROR. Each branch closes the response before throwing,
                // because nothing downstream receives it.
                if (response.code() == 426) {
                    response.close();
                    throw new AppUpdateException(error.getMessage());
                }
                if ("NO_CONSENT_ERROR".equals(error.getMessage())) {
                    response.close();
                    // An IOException thrown here fails the call, so subscribers see it in onError
                    // and can compare the message.
                    throw new IOException(error.getMessage());
                }
            }
            return response;
        };
    }

    /**
     * Keeps the cookies in memory; an expired cookie (as logout sends) removes the stored one.
     */
    static class SessionCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        /**
         * A received cookie first removes every stored one with the same name, domain and path,
         * and is then kept only if its expiry is still ahead. An already expired cookie therefore
         * acts purely as a deletion. Cookies without an expiry get a far-future date from OkHttp
         * and live until the process ends. Both methods are synchronized because OkHttp may call
         * them from several threads.
         */
        @Override public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }

        @Override public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // Expiry is checked again because lapsed cookies are not pruned: one that expired
                // after saving stays in the list but is no longer sent. matches compares domain,
                // path and the secure flag with the url.
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
