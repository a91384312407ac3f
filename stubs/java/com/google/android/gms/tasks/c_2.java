// Stand-in for Play services' com.google.android.gms.tasks.OnFailureListener (c_2).
package com.google.android.gms.tasks;

public interface c_2 {

    /** onFailure */
    void a(Exception e);
}
