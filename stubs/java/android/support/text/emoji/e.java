// Stand-in for support-emoji's android.support.text.emoji.FontRequestEmojiCompatConfig (e).
package android.support.text.emoji;

import android.content.Context;
import android.support.v4.provider.FontRequest;

public class e {

    /**
     * Keeps neither argument, unlike the support library's FontRequestEmojiCompatConfig, which
     * uses them to load the emoji font.
     */
    public e(Context context, FontRequest fontRequest) {
    }
}
