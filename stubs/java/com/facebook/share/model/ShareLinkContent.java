// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent (f; a_2 = its Builder).
package com.facebook.share.model;

import android.net.Uri;

public final class f {

    private final Uri contentUrl;

    private f(a_2 builder) {
        this.contentUrl = builder.contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    /** Builder: a(Uri) sets the link, a() builds. */
    public static final class a_2 {
        private Uri contentUrl;

        public a_2 a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
