// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", "https://www.googleapis.com/auth/fitness.activity.read", Field.FIELD_STEPS);
    /** The aggregate of step deltas has the same type as the deltas. */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;

    private final String name;
    private final String readScope;
    private final List<Field> fields;

    private DataType(String name, String readScope, Field field) {
        this.name = name;
        this.readScope = readScope;
        this.fields = Collections.singletonList(field);
    }

    public String getName() { return name; }

    public List<Field> getFields() { return fields; }

    public String readScope() { return readScope; }
}
