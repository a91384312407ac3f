package nl.selsaren.gohere.util;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that adds a <tt>Cache-Control: max-age={@link #maxAge}</tt> header to responses
 * for requests whose url is accepted by {@link #matcher}, as long as the response's own cache
 * control does not give a positive value.
 */
public class CacheControlInterceptor implements Interceptor {

    /**
     * Matches urls to determine if they need cache control headers
     */
    public interface UrlMatcher {
        boolean matches(HttpUrl url);
    }

    /**
     * Cache all urls
     */
    public static UrlMatcher ALWAYS = new UrlMatcher() {
        @Override
        public boolean matches(HttpUrl url) {
            return true;
        }
    };

    /**
     * Cache no urls
     */
    public static UrlMatcher NEVER = new UrlMatcher() {
        @Override
        public boolean matches(HttpUrl url) {
            return false;
        }
    };

    private final UrlMatcher matcher;
    private final long maxAge;

    public CacheControlInterceptor(UrlMatcher matcher, long maxAge) {
        // max-age=0 is allowed; negative values are rejected here, so the header never carries a
        // negative number.
        if (maxAge < 0) throw new IllegalArgumentException("max-age should be >= 0");
        this.maxAge = maxAge;
        this.matcher = matcher;
    }

    /**
     * Only the response is changed; the request is passed down the chain as it is.
     */
    @Override public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The match is decided on the url of the request this interceptor receives, before the
        // response exists.
        final boolean shouldUseCache = matcher.matches(request.url());

        final Response originalResponse = chain.proceed(request);
        if (shouldUseCache && originalResponse.cacheControl().maxAgeSeconds() <= 0) {
            return originalResponse.newBuilder()
                    .header("Cache-Control", "max-age=" + maxAge)
                    .build();
        } else {
            return originalResponse;
        }
    }
}
