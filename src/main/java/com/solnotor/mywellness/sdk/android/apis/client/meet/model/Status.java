package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** Where a meeting stands: "Waiting", "Started" or "Ended", and how many are in it. */
public class Status {
    public String status;
    public int attendeeCount;
}
