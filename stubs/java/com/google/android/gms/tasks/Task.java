// Stand-in for Play services' com.google.android.gms.tasks.Task: a finished result or failure, handed to its listeners.
package com.google.android.gms.tasks;

/**
 * The stand-ins answer at once, so every task is finished when it is returned and a listener is
 * called as soon as it is added.
 */
public final class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            // Runs inside this call on the adding thread, whereas Play services posts to the main
            // thread.
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
