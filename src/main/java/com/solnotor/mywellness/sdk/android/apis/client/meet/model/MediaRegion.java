package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** The media region nearest to the caller, such as "eu-central-1". */
public class MediaRegion {
    private String region;

    public String region() {
        return region;
    }
}
