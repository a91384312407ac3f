/*
 * Adapts a Play Services task failure callback to an Rx Emitter: forEmitter wraps the emitter, and
 * each failure is passed to its onError.
 */
package nl.selsaren.gohere.controllers;

import rx.Emitter;

final class EmitterFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    private final Emitter emitter;

    private EmitterFailureListener(Emitter emitter) {
        this.emitter = emitter;
    }
    static com.google.android.gms.tasks.OnFailureListener forEmitter(Emitter emitter) {
        return new EmitterFailureListener(emitter);
    }

    @Override
    public void onFailure(Exception e) {
        emitter.onError(e);
    }
}
