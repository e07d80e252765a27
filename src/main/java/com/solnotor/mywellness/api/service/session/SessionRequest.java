/*
 * Token-only session request body. setToken returns this for chaining, and toJson writes
 * {"token":...} through Gson, omitting the key while the token is null.
 */
package com.solnotor.mywellness.api.service.session;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SessionRequest {

    @SerializedName("token")
    protected String token;

    public SessionRequest setToken(String token) {
        this.token = token;
        return this;
    }
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
