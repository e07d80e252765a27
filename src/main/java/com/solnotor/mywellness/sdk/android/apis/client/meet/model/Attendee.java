package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** A participant of a meeting. */
public class Attendee {
    public String attendeeId;
    public String userId;
    public String fullName;
    public String pictureUrl;
    public boolean isSpectator;
}
