package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** Who joins a meeting, and whether only to watch. */
public class AttendeeJoin {
    public final String attendeeId;
    public final String userId;
    public final String fullName;
    public final String userEmail;
    public final boolean isSpectator;
    public final String attendeeToken;

    public AttendeeJoin(String attendeeId, String userId, String fullName, String userEmail, boolean isSpectator, String attendeeToken) {
        this.attendeeId = attendeeId;
        this.userId = userId;
        this.fullName = fullName;
        this.userEmail = userEmail;
        this.isSpectator = isSpectator;
        this.attendeeToken = attendeeToken;
    }
}
