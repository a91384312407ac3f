package nl.selsaren.gohere.util;

import android.net.Uri;

import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;

public class ShareLinks {

    /**
     * Builds content for a link like .../share/review/?review=<uuid>; Uri.Builder encodes the uuid
     * as a query value.
     */
    public static com.facebook.share.model.f buildReviewLink(Review review) {
        Uri uri = Uri.parse("https://www.app-site.example/share/review/").buildUpon()
                .appendQueryParameter("review", review.getUuid())
                .build();
        return toShareContent(uri);
    }

    /**
     * Both uuids go into the query, so the link names the place and the sharing user.
     */
    public static com.facebook.share.model.f buildPlaceLink(Place place, User user) {
        Uri uri = Uri.parse("https://www.app-site.example/share/place/").buildUpon()
                .appendQueryParameter("place", place.getUuid())
                .appendQueryParameter("user", user.getUuid())
                .build();
        return toShareContent(uri);
    }

    /**
     * The link is parsed as given, with no check of its scheme or host.
     */
    public static com.facebook.share.model.f buildLink(String link) {
        Uri uri = Uri.parse(link);
        return toShareContent(uri);
    }

    private static com.facebook.share.model.f toShareContent(Uri uri) {
        return new com.facebook.share.model.f.a_2()
                .a(uri)
                .a();
    }

}
