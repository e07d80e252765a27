package com.solnotor.mywellness.sdk.android.workout.model;

import com.solnotor.mywellness.sdk.android.training.model.MeasurementValue;
import java.util.List;

/** The measured values of a performed physical activity. */
public class PhysicalActivityMeasures {
    private List<MeasurementValue> measures;

    public PhysicalActivityMeasures setMeasures(List<MeasurementValue> measures) {
        this.measures = measures;
        return this;
    }
}
