// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness.data;

import java.util.List;

/** The data sets of one time bucket of an aggregate read. */
public final class Bucket {
    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) { this.dataSets = dataSets; }

    public List<DataSet> getDataSets() { return dataSets; }
}
