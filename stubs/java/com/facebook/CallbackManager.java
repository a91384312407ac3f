// Stand-in for the Facebook SDK's com.facebook.CallbackManager.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /**
     * Hands an activity result on to the callback registered for its request code; returns
     * whether one was registered.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Factory: create() makes a new, empty callback manager. */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
