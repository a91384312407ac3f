// Stand-in for the Facebook SDK's com.facebook.CallbackManager (a_2 = CallbackManager.Factory).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /**
     * Hands an activity result on to the callback registered for its request code; returns
     * whether one was registered.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Factory: a() creates a new, empty callback manager. */
    class a_2 {
        public static CallbackManager a() {
            return new CallbackManagerImpl();
        }
    }
}
