/*
 * Carries a meeting's attendee list, read from JSON through attendees().
 */
package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

import java.util.List;

public class AttendeesResponse {
    private List<Attendee> attendees;

    public List<Attendee> attendees() {
        return attendees;
    }
}
