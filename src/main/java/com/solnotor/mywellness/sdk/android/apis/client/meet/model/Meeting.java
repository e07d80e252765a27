package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** A live meeting of a calendar event. */
public class Meeting {
    public String id;
    public String title;
    public String hostName;
    public int maxAttendees;
}
