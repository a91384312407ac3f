// Stand-in for support-emoji's android.support.text.emoji.EmojiCompat (a_2): init takes the config; text is left as it is.
package android.support.text.emoji;

import android.util.Log;

public class a_2 {

    private a_2() {
    }

    /** init: no emoji font is fetched, so nothing visible changes. */
    public static a_2 a(e config) {
        Log.i("EmojiCompat", "init: no downloadable emoji font, system emoji are used");
        // The argument is ignored and each call gives a new instance, unlike EmojiCompat.init,
        // which keeps a single instance and starts loading emoji data through its config.
        return new a_2();
    }
}
