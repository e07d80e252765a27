package com.solnotor.mywellness.sdk.android.workout.model;

import java.util.List;

/** The series a workout's charts are drawn from. */
public class LayoutIds {
    private List<HrResourceIds> hrResources;

    public LayoutIds setHrResources(List<HrResourceIds> hrResources) {
        this.hrResources = hrResources;
        return this;
    }
}
