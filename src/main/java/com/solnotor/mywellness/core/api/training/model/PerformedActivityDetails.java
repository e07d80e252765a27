/*
 * Builds the body of a performed-activity save with chained setters. Each setter stores its value
 * and returns the same object, and the date setter turns a Date into UTC text before storing it.
 */
package com.solnotor.mywellness.core.api.training.model;

import com.solnotor.mywellness.core.api.workout.model.ActivityProperty;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The activity a user performed; the date is sent as ISO-8601 UTC text. */
public class PerformedActivityDetails {
    private String physicalActivityId;
    private String performedOn;
    private List<ActivityProperty> properties;

    public PerformedActivityDetails setPhysicalActivityId(String physicalActivityId) {
        this.physicalActivityId = physicalActivityId;
        return this;
    }

    /**
     * Formats in UTC with a literal Z. For example, a Date at 14:30:05 in a UTC+2 zone becomes
     * "...T12:30:05Z". Locale.US keeps the digits ASCII. A fresh SimpleDateFormat per call means
     * no formatter is shared, since that class is not thread-safe.
     */
    public PerformedActivityDetails setPerformedOn(Date performedOn) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.performedOn = format.format(performedOn);
        return this;
    }

    public PerformedActivityDetails setProperties(List<ActivityProperty> properties) {
        this.properties = properties;
        return this;
    }
}
