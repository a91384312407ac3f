// Stand-in for support-emoji's android.support.text.emoji.EmojiCompat (a_2): init keeps the config; text is left as it is.
package android.support.text.emoji;

import android.util.Log;

public class a_2 {

    private static volatile a_2 instance;

    private final e config;

    private a_2(e config) {
        this.config = config;
    }

    /** init: no emoji font is fetched, so nothing visible changes. */
    public static a_2 a(e config) {
        instance = new a_2(config);
        Log.i("EmojiCompat", "init: no downloadable emoji font, system emoji are used");
        return instance;
    }
}
