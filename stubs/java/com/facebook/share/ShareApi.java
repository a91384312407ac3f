// Stand-in for the Facebook SDK's com.facebook.share.ShareApi: shares a link without a dialog.
package com.facebook.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.internal.LinkShareIntent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {

    private ShareApi() {
    }

    /**
     * Hands the link on to the Android share chooser and reports
     * success, or an error when nothing could be started.
     */
    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        Context context = FacebookSdk.getApplicationContext();
        Intent intent = LinkShareIntent.create(content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareApi", "share failed", e);
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage(), e));
            }
            return;
        }
        Log.i("ShareApi", "shared " + content.getContentUrl());
        if (callback != null) {
            // Success is reported as soon as the chooser starts, whereas the SDK's ShareApi
            // reports it only after its Graph API post returns.
            callback.onSuccess(new Sharer.Result());
        }
    }
}
