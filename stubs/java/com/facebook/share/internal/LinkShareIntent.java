// Part of the Facebook SDK stand-in: hands a ShareLinkContent's link on to an Android share chooser.
package com.facebook.share.internal;

import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public final class LinkShareIntent {

    private LinkShareIntent() {
    }

    /** An ACTION_SEND chooser with the link as plain text. */
    public static Intent create(ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        return Intent.createChooser(send, null);
    }
}
