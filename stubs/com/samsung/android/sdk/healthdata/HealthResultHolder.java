// Stand-in for the Samsung Health SDK (not on the registry): a plain stand-in with the members the app calls.
package com.samsung.android.sdk.healthdata;

/** A result that arrives later, on the main thread, to the listener set on it. */
public class HealthResultHolder<T> {
    public interface ResultListener<T> {
        void onResult(T result);
    }

    interface Producer<T> {
        T produce();
    }

    private final Producer<T> producer;

    HealthResultHolder(Producer<T> producer) {
        this.producer = producer;
    }

    public void setResultListener(ResultListener<T> listener) {
        HealthDataStore.post(() -> listener.onResult(producer.produce()));
    }
}
