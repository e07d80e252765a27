// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    public final DataType inputType;
    public final DataType aggregateType;
    /** Bucket length in ms; 0 when the read is not bucketed. */
    public final long bucketMillis;
    public final long startMillis;
    public final long endMillis;

    private DataReadRequest(Builder b) {
        inputType = b.inputType;
        aggregateType = b.aggregateType;
        bucketMillis = b.bucketMillis;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public static class Builder {
        private DataType inputType;
        private DataType aggregateType;
        private long bucketMillis;
        private long startMillis;
        private long endMillis;

        /**
         * A second call replaces the earlier types here, while the library's builder adds each
         * aggregated type to its request.
         */
        public Builder aggregate(DataType inputType, DataType aggregateType) {
            this.inputType = inputType;
            this.aggregateType = aggregateType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (inputType == null || endMillis <= startMillis) throw new IllegalStateException("Invalid read request");
            return new DataReadRequest(this);
        }
    }
}
