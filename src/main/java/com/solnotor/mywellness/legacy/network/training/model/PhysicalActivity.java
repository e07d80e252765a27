/*
 * Holds one externally recorded activity as a mutable bean whose setters return the instance, so a
 * value is built by chained calls. Unset object fields read as null and unset numbers as 0. When
 * PhysicalActivitiesInput builds a request, it reads only the id, start time, duration, steps,
 * calories and distance.
 */
package com.solnotor.mywellness.legacy.network.training.model;

import com.solnotor.mywellness.sdk.android.training.model.ActivityType;

import java.util.Date;

/**
 * A physical activity recorded outside the app (steps read from a health store), as the training
 * service receives it. Distance in metres, duration in seconds, speed in km/h.
 */
public class PhysicalActivity {
    private String id;
    private DataSource source;
    private ActivityType activityType;
    /**
     * A null start time goes to the server as null; a set one is formatted as legacy date text.
     */
    private Date startTime;
    private int durationSeconds;
    private int calories;
    /**
     * Kept apart from calories, and the request mapping in TrainingInputs reads neither energy nor
     * strideLength.
     */
    private int energy;
    private int steps;
    private int distance;
    private int strideLength;
    /**
     * The only fractional field; the other measures are whole ints.
     */
    private double speed;

    public String getId() { return id; }
    public DataSource getSource() { return source; }
    public ActivityType getActivityType() { return activityType; }
    public Date getStartTime() { return startTime; }
    public int getDurationSeconds() { return durationSeconds; }
    public int getCalories() { return calories; }
    public int getEnergy() { return energy; }
    public int getSteps() { return steps; }
    public int getDistance() { return distance; }
    public int getStrideLength() { return strideLength; }
    public double getSpeed() { return speed; }

    /**
     * Each setter returns this, so new PhysicalActivity().setId(id).setSteps(1200) builds a value
     * in one expression.
     */
    public PhysicalActivity setId(String id) { this.id = id; return this; }
    public PhysicalActivity setSource(DataSource source) { this.source = source; return this; }
    public PhysicalActivity setActivityType(ActivityType activityType) { this.activityType = activityType; return this; }
    public PhysicalActivity setStartTime(Date startTime) { this.startTime = startTime; return this; }
    public PhysicalActivity setDurationSeconds(int durationSeconds) { this.durationSeconds = durationSeconds; return this; }
    public PhysicalActivity setCalories(int calories) { this.calories = calories; return this; }
    public PhysicalActivity setEnergy(int energy) { this.energy = energy; return this; }
    public PhysicalActivity setSteps(int steps) { this.steps = steps; return this; }
    public PhysicalActivity setDistance(int distance) { this.distance = distance; return this; }
    public PhysicalActivity setStrideLength(int strideLength) { this.strideLength = strideLength; return this; }
    public PhysicalActivity setSpeed(double speed) { this.speed = speed; return this; }
}
