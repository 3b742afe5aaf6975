package io.realm;

/**
 * Stand-in for Realm Java's handle on an async transaction (its native library can't load on the JVM;
 * see {@link Realm}): once cancelled, the transaction's callback is not delivered.
 */
public class RealmAsyncTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
