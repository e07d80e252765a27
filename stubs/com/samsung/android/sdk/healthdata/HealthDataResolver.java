// Stand-in for the Samsung Health SDK (not on the registry): a plain stand-in with the members the app calls.
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Reads the rows of a data type from the connected store, filtered and sorted. */
public class HealthDataResolver {
    public enum SortOrder { ASC, DESC }

    /** A condition on one property of a row. */
    public static class Filter {
        private final String property;
        private final long value;

        private Filter(String property, long value) {
            this.property = property;
            this.value = value;
        }

        public static Filter greaterThan(String property, Long value) {
            return new Filter(property, value);
        }

        boolean matches(ContentValues row) {
            Long v = row.getAsLong(property);
            return v != null && v > value;
        }
    }

    public static class ReadRequest {
        private final String dataType;
        private final Filter filter;
        private final String sortProperty;
        private final SortOrder sortOrder;

        private ReadRequest(Builder b) {
            dataType = b.dataType;
            filter = b.filter;
            sortProperty = b.sortProperty;
            sortOrder = b.sortOrder;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;
            private String sortProperty;
            private SortOrder sortOrder = SortOrder.ASC;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public Builder setSort(String property, SortOrder order) {
                this.sortProperty = property;
                this.sortOrder = order;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(this);
            }
        }
    }

    public static class ReadResult {
        public static final int STATUS_SUCCESSFUL = 1;
        public static final int STATUS_FAILED = 4;
        private final int status;
        private final Cursor resultCursor;

        ReadResult(int status, Cursor resultCursor) {
            this.status = status;
            this.resultCursor = resultCursor;
        }

        public int getStatus() {
            return status;
        }

        public Cursor getResultCursor() {
            return resultCursor;
        }
    }

    private final HealthDataStore store;

    /**
     * The handler is ignored in this stub, and results always arrive on the main thread through
     * HealthDataStore.post, unlike the SDK, which calls result listeners through the handler given
     * here.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    /** The result arrives later; a store disconnected by then gives a failed result. */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        if (store == null || !store.isConnected()) throw new IllegalStateException("Not connected");
        return new HealthResultHolder<>(() -> {
            if (!store.isConnected()) return new ReadResult(ReadResult.STATUS_FAILED, null);
            List<ContentValues> rows = new ArrayList<>();
            for (ContentValues row : HealthDataStore.rows(request.dataType)) {
                if (request.filter == null || request.filter.matches(row)) rows.add(row);
            }
            if (request.sortProperty != null) {
                Comparator<ContentValues> order = Comparator.comparing(r -> r.getAsLong(request.sortProperty));
                rows.sort(request.sortOrder == SortOrder.ASC ? order : order.reversed());
            }
            Set<String> columns = new TreeSet<>();
            for (ContentValues row : rows) columns.addAll(row.keySet());
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.size()];
                int i = 0;
                for (String column : columns) values[i++] = row.get(column);
                cursor.addRow(values);
            }
            return new ReadResult(ReadResult.STATUS_SUCCESSFUL, cursor);
        });
    }
}
