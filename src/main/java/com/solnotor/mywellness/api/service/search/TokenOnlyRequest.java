/*
 * Wraps a single token and serializes it with Gson: after setToken("t"), toJson gives
 * {"token":"t"}, and with no token set it gives {}.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TokenOnlyRequest {

    @SerializedName("token")
    protected String token;

    public TokenOnlyRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
