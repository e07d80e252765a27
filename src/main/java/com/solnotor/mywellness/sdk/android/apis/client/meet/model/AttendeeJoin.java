package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

/** Who joins a meeting, how the others see them, and the media region to join in. */
public class AttendeeJoin {
    public final String firstName;
    public final String lastName;
    public final String nickname;
    public final String pictureUrl;
    public final boolean showUsingAvatars;
    public final String mediaRegion;

    public AttendeeJoin(String firstName, String lastName, String nickname, String pictureUrl, boolean showUsingAvatars, String mediaRegion) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.pictureUrl = pictureUrl;
        this.showUsingAvatars = showUsingAvatars;
        this.mediaRegion = mediaRegion;
    }
}
