package com.solnotor.mywellness.sdk.android.training.model;

import com.solnotor.mywellness.api.service.common.types.HeartRateType;
import com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes;

/** One measured value of a physical activity: its property, unit and value. */
public class MeasurementValue {
    private HeartRateType type;
    private MeasurementUnitTypes unit;
    private Double value;

    public MeasurementValue setType(HeartRateType type) {
        this.type = type;
        return this;
    }

    public MeasurementValue setUnit(MeasurementUnitTypes unit) {
        this.unit = unit;
        return this;
    }

    public MeasurementValue setValue(double value) {
        this.value = value;
        return this;
    }
}
