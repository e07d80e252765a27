package com.solnotor.mywellness.sdk.android.common.internalInterface.response;

/**
 * Envelope of a server answer: its payload is under "data". The date-aware readers extend it with
 * their payload type, so Gson resolves T from the subclass.
 */
public class BaseResponse<T> {

    protected T data;

    public T getData() {
        return data;
    }
}
