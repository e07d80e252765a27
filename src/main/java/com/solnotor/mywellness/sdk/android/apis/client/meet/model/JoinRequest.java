/*
 * Body of the join call, which wraps the joining attendee's details.
 */
package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

public class JoinRequest {
    public final AttendeeJoin attendee;

    public JoinRequest(AttendeeJoin attendee) {
        this.attendee = attendee;
    }
}
