/*
 * Describes an equipment-type query over a from/to window and turns it into a JSON body through
 * Gson. Chained setters fill the token, the type and the range, then toJson is called. limits,
 * onlyRoutine and eqToken have no setter here; they appear in the JSON only when a subclass or
 * same-package code sets them.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.common.types.EquipmentType;

public class EquipmentTypeRequest {
    @SerializedName("token")
    protected String token;
    @SerializedName("equipmentType")
    protected EquipmentType equipmentType;
    @SerializedName("from")
    protected Integer from;
    @SerializedName("to")
    protected Integer to;
    @SerializedName("limits")
    protected Integer limits;
    @SerializedName("onlyRoutine")
    protected Boolean onlyRoutine;
    @SerializedName("eqToken")
    protected String eqToken;

    public EquipmentTypeRequest setEquipmentType(EquipmentType equipmentType) {
        this.equipmentType = equipmentType;
        return this;
    }

    public EquipmentTypeRequest setFrom(Integer from) {
        this.from = from;
        return this;
    }

    public EquipmentTypeRequest setTo(Integer to) {
        this.to = to;
        return this;
    }

    public EquipmentTypeRequest setToken(String token) {
        this.token = token;
        return this;
    }


    /**
     * Example: setToken("t").setFrom(0).setTo(10) yields JSON with only token, from and to, since
     * null fields are skipped.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
