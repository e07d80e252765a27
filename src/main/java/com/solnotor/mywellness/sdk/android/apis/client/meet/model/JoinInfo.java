package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** What a client needs to enter a meeting: the meeting's and the attendee's media session. */
public class JoinInfo {
    public String meetingId;
    public String attendeeId;
    public String joinToken;
    public String mediaRegion;
}
