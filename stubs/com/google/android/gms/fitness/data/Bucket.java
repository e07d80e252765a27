// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The data sets of one time bucket of an aggregate read. */
public final class Bucket {
    private final long endMillis;
    private final List<DataSet> dataSets;

    public Bucket(long endMillis, List<DataSet> dataSets) {
        this.endMillis = endMillis;
        this.dataSets = dataSets;
    }

    public long getEndTime(TimeUnit unit) { return unit.convert(endMillis, TimeUnit.MILLISECONDS); }

    public List<DataSet> getDataSets() { return dataSets; }
}
