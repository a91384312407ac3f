// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: a push message and its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the data map is kept, while Firebase's RemoteMessage also gives the sender, message id and
 * notification.
 */
public final class RemoteMessage {

    private final Map<String, String> data;

    /** The data are the extras' string values, less the keys Firebase reserves for itself. */
    public RemoteMessage(Bundle extras) {
        Map<String, String> map = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getData() {
        return data;
    }
}
