/*
 * Serializes itself, including any subclass's fields, to JSON with Gson.
 */
package com.solnotor.mywellness.api.service.token;

import com.google.gson.Gson;

public class JsonBody {
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
