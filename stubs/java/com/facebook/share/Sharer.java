// Stand-in for the Facebook SDK's com.facebook.share.Sharer (b_2; a_2 = Sharer.Result).
package com.facebook.share;

public interface b_2 {

    /** The result of a successful share. */
    final class a_2 {
    }
}
