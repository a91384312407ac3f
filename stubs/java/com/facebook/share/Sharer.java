// Stand-in for the Facebook SDK's com.facebook.share.Sharer.
package com.facebook.share;

/**
 * Result here holds no post id, unlike the SDK's Sharer.Result.
 */
public interface Sharer {

    /** The result of a successful share. */
    final class Result {
    }
}
