/*
 * Collects body-part search parameters (body part, search type, sort criteria, from/to range and
 * token) and turns them into a JSON request body through Gson. Setters return this, so a request
 * can be built in one chain before toJson is called. sortBy, limits and eqToken have no setter
 * here and are written only when non-null.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.rest.model.BodyPart;
import com.solnotor.mywellness.api.service.rest.model.SearchType;
import com.solnotor.mywellness.api.service.rest.model.SortCriteria;

public class BodySortRequest {

    @SerializedName("bodyPart")
    protected BodyPart bodyPart;
    @SerializedName("type")
    protected SearchType type;
    @SerializedName("sortBy")
    protected SortCriteria sortBy;
    @SerializedName("from")
    protected Integer from;
    @SerializedName("to")
    protected Integer to;
    @SerializedName("token")
    protected String token;
    @SerializedName("limits")
    protected Integer limits;
    @SerializedName("eqToken")
    protected String eqToken;

    public BodySortRequest setBodyPart(BodyPart bodyPart) {
        this.bodyPart = bodyPart;
        return this;
    }

    /**
     * from and to are boxed Integers: null omits the key, while 0 is sent as 0. The values are not
     * range-checked; setFrom(0).setTo(20) sends from 0 and to 20 as given.
     */
    public BodySortRequest setFrom(Integer from) {
        this.from = from;
        return this;
    }

    public BodySortRequest setTo(Integer to) {
        this.to = to;
        return this;
    }

    public BodySortRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BodySortRequest setType(SearchType type) {
        this.type = type;
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
