// Stand-in for support-emoji's android.support.text.emoji.FontRequestEmojiCompatConfig (e).
package android.support.text.emoji;

import android.content.Context;
import android.support.v4.provider.FontRequest;

public class e {

    final FontRequest fontRequest;

    public e(Context context, FontRequest fontRequest) {
        this.fontRequest = fontRequest;
    }
}
