// Stand-in for Twitter's com.twitter.sdk.android.tweetcomposer.TweetComposer: hands text and link on to an Android share intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import java.net.URL;

public final class TweetComposer {

    private TweetComposer() {
    }

    public static final class Builder {
        private String text;
        private URL url;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /** An ACTION_SEND intent with the text and the link as plain text. */
        public Intent createIntent() {
            StringBuilder message = new StringBuilder();
            if (text != null) {
                message.append(text);
            }
            if (url != null) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(url);
            }
            // Always an untargeted share here; Twitter's builder aims it at the Twitter app, or at
            // a web tweet page without it.
            return new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, message.toString());
        }
    }
}
