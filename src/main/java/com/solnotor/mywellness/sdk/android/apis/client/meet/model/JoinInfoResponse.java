/*
 * Carries a meeting's join details, read from JSON through joinInfo().
 */
package com.solnotor.mywellness.sdk.android.apis.client.meet.model;

public class JoinInfoResponse {
    private JoinInfo joinInfo;

    public JoinInfo joinInfo() {
        return joinInfo;
    }
}
