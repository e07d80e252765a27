// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A value of a data type over a time interval (the stand-in holds one int field). */
public final class DataPoint {
    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final int value;

    public DataPoint(DataType dataType, long start, long end, TimeUnit unit, int value) {
        this.dataType = dataType;
        this.startMillis = unit.toMillis(start);
        this.endMillis = unit.toMillis(end);
        this.value = value;
    }

    public DataType getDataType() { return dataType; }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMillis, TimeUnit.MILLISECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endMillis, TimeUnit.MILLISECONDS); }

    public Value getValue(Field field) { return new Value(value); }
}
