package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's task. The stand-in's tasks are complete and successful when they are
 * made, so a listener is called at once.
 */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /**
     * Always true, whereas a Play Core task may fail.
     */
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }
}
