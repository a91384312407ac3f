// Stand-in for the Facebook SDK's com.facebook.share.widget.MessageDialog: sends a link through Android's share chooser.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.internal.LinkShareIntent;
import com.facebook.share.model.ShareLinkContent;

public final class MessageDialog {

    private MessageDialog() {
    }

    /** Link content can always be handed on to the share chooser. */
    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        // True for any non-null type, whereas the SDK checks that a Messenger app able to take the
        // content is installed.
        return contentType != null;
    }

    public static void show(Activity activity, ShareLinkContent content) {
        activity.startActivity(LinkShareIntent.create(content));
    }
}
