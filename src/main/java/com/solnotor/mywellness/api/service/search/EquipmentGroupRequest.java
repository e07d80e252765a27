/*
 * Pairs a token with an equipment group and serializes both to JSON through Gson, keyed by their
 * @SerializedName names. The setters return this for chaining before toJson.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.common.types.EquipmentGroup;

/**
 * This contains all the request elements for getting the equipment group
 */
public class EquipmentGroupRequest {

    @SerializedName("token")
    protected String token;
    @SerializedName("equipmentGroup")
    protected EquipmentGroup equipmentGroup;
    @SerializedName("eqToken")
    protected String eqToken;

    public EquipmentGroupRequest setEquipmentGroup(EquipmentGroup equipmentGroup) {
        this.equipmentGroup = equipmentGroup;
        return this;
    }

    public EquipmentGroupRequest setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * A fresh Gson is built on each call. An unset equipmentGroup or eqToken is dropped from the
     * output rather than written as null.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
