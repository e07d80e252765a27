/*
 * Builds the JSON body for an exercise search narrowed by body part and equipment macro group over
 * a from/to window. Chained setters fill the token, body part, macro group and range. toJson then
 * serializes through a fresh default Gson, so unset fields such as limits and eqToken are left
 * out.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.common.types.EquipmentMacroGroup;
import com.solnotor.mywellness.api.service.rest.model.BodyPart;

/**
 * This contains the request for searching an exercise
 */
public class ExerciseSearchRequest {

    @SerializedName("token")
    protected String token;
    @SerializedName("bodyPart")
    protected BodyPart bodyPart;
    @SerializedName("equipmentMacroGroup")
    protected EquipmentMacroGroup equipmentMacroGroup;
    @SerializedName("from")
    protected Integer from;
    @SerializedName("to")
    protected Integer to;
    @SerializedName("limits")
    protected Integer limits;
    @SerializedName("eqToken")
    protected String eqToken;

    /**
     * from and to are sent unchanged: setFrom(20).setTo(40) gives "from":20 and "to":40, and
     * nothing here checks that from is at most to.
     */
    public ExerciseSearchRequest setFrom(Integer from) {
        this.from = from;
        return this;
    }

    public ExerciseSearchRequest setTo(Integer to) {
        this.to = to;
        return this;
    }

    public ExerciseSearchRequest setBodyPart(BodyPart bodyPart) {
        this.bodyPart = bodyPart;
        return this;
    }

    public ExerciseSearchRequest setEquipmentMacroGroup(EquipmentMacroGroup equipmentMacroGroup) {
        this.equipmentMacroGroup = equipmentMacroGroup;
        return this;
    }

    public ExerciseSearchRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
