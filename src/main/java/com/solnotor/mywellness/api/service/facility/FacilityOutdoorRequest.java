/*
 * Holds a token, a facility id and an outdoor algorithm name and serializes them to JSON with Gson
 * under their @SerializedName keys; only the token has a setter here.
 */
package com.solnotor.mywellness.api.service.facility;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FacilityOutdoorRequest {

    @SerializedName("token")
    protected String token;
    @SerializedName("facilityId")
    protected String facilityId;
    @SerializedName("outdoorAlgorithm")
    protected String outdoorAlgorithm;

    public FacilityOutdoorRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
