package com.solnotor.mywellness.sdk.android.workout.model;

/** A heart rate at a time, in seconds, of a workout. */
public class HrResourceIds {
    private Integer heartRate;
    private Integer time;

    public HrResourceIds setHeartRate(int heartRate) {
        this.heartRate = heartRate;
        return this;
    }

    public HrResourceIds setTime(int time) {
        this.time = time;
        return this;
    }
}
