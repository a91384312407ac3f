// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: shares a link through Android's share chooser.
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.internal.LinkShareIntent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private ShareDialog() {
    }

    public static void show(Fragment fragment, ShareLinkContent content) {
        fragment.startActivity(LinkShareIntent.create(content));
    }
}
