/*
 * Builds the JSON body for a class-list query. token and onlySuggested are set through chained
 * setters, and toJson serializes the object with a default Gson.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * This contains the request to get a list of classes
 */
public class ClassSearchRequest {

    @SerializedName("token")
    protected String token;
    @SerializedName("numberOfClass")
    protected Integer numberOfClass;
    @SerializedName("onlySuggested")
    protected Boolean onlySuggested;
    @SerializedName("eqToken")
    protected String eqToken;

    /**
     * Boolean is boxed, so leaving it unset omits onlySuggested entirely rather than sending
     * false.
     */
    public ClassSearchRequest setOnlySuggested(Boolean onlySuggested) {
        this.onlySuggested = onlySuggested;
        return this;
    }

    public ClassSearchRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
