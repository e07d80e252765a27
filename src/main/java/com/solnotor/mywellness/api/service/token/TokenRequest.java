/*
 * Single-token request body: toJson emits {"token":"value"} after setToken, or {} while the token
 * is still null.
 */
package com.solnotor.mywellness.api.service.token;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName("token")
    protected String token;

    public TokenRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
