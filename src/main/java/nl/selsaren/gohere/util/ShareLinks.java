/*
 * Builds link-share content for reviews, for places shared by a user, and for arbitrary URLs. Each
 * builder wraps a single content URL.
 */
package nl.selsaren.gohere.util;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;

import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;

public class ShareLinks {

    public static ShareLinkContent buildReviewLink(Review review) {
        // Only the review's uuid is passed, as the review query parameter.
        Uri uri = Uri.parse("https://www.app-site.example/share/review/").buildUpon()
                .appendQueryParameter("review", review.getUuid())
                .build();
        return toShareContent(uri);
    }

    /**
     * The uuids of both the place and the sharing user go into the link, so neither argument may
     * be null.
     */
    public static ShareLinkContent buildPlaceLink(Place place, User user) {
        Uri uri = Uri.parse("https://www.app-site.example/share/place/").buildUpon()
                .appendQueryParameter("place", place.getUuid())
                .appendQueryParameter("user", user.getUuid())
                .build();
        return toShareContent(uri);
    }

    /**
     * The string is parsed as given, without any added parameters.
     */
    public static ShareLinkContent buildLink(String link) {
        Uri uri = Uri.parse(link);
        return toShareContent(uri);
    }

    /**
     * The content is built with only the URL set.
     */
    private static ShareLinkContent toShareContent(Uri uri) {
        return new ShareLinkContent.Builder()
                .setContentUrl(uri)
                .build();
    }

}
