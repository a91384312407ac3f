// Stand-in for Play services' com.google.android.gms.tasks.OnSuccessListener (d).
package com.google.android.gms.tasks;

public interface d<TResult> {

    /** onSuccess */
    void a(TResult result);
}
