package nl.selsaren.gohere.controllers;

import rx.Emitter;

/**
 * Passes a failed task's exception on to the wrapped emitter.
 */
final class EmitterFailureListener2 implements com.google.android.gms.tasks.c_2 {
    private final Emitter emitter;

    private EmitterFailureListener2(Emitter emitter) {
        this.emitter = emitter;
    }
    /**
     * The constructor is private, so instances come only from this factory.
     */
    static com.google.android.gms.tasks.c_2 forEmitter(Emitter emitter) {
        return new EmitterFailureListener2(emitter);
    }

    @Override
    public void a(Exception e) {
        emitter.onError(e);
    }
}
