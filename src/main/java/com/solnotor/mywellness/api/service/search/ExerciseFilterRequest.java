/*
 * Holds the filter for an exercise query and serializes it to a JSON request body with Gson. The
 * filter covers body part, free text, paging window, sort, muscle group, workload, equipment and
 * several boolean switches. Only four fields (equipment id, from, to and token) have setters in
 * this class. The rest are protected and reach the JSON only when a subclass or same-package code
 * sets them, because a default Gson skips null fields.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.common.types.HeartRateType;
import com.solnotor.mywellness.api.service.common.types.MuscleGroup;
import com.solnotor.mywellness.api.service.common.types.SortOrder;
import com.solnotor.mywellness.api.service.rest.model.BodyPart;
import com.solnotor.mywellness.api.service.rest.model.PhysicalActivityType;
import com.solnotor.mywellness.api.service.rest.model.SortField;

/**
 * This contains the parameters required for filtering an exercise
 */
public class ExerciseFilterRequest {

    @SerializedName("token")
    protected String token;
    @SerializedName("bodyPart")
    protected BodyPart bodyPart;
    @SerializedName("searchFilterText")
    protected String searchFilterText;
    @SerializedName("from")
    protected Integer from;
    @SerializedName("to")
    protected Integer to;
    @SerializedName("sortField")
    protected SortField sortField;
    @SerializedName("sortOrder")
    protected SortOrder sortOrder;
    @SerializedName("muscleGroup")
    protected MuscleGroup muscleGroup;
    /**
     * The JSON key is workload but the Java type is HeartRateType; the receiving side sees the
     * key, not the field name or type.
     */
    @SerializedName("workload")
    protected HeartRateType workload;
    @SerializedName("equipmentId")
    protected String equipmentId;
    @SerializedName("physicalActivityType")
    protected PhysicalActivityType physicalActivityType;
    /**
     * The boxed Boolean switches from here down default to null, so any switch left unset is
     * omitted instead of sent as false.
     */
    @SerializedName("showExtData")
    protected Boolean showExtData;
    @SerializedName("onlyClassWithMusic")
    protected Boolean onlyClassWithMusic;
    @SerializedName("onlyMine")
    protected Boolean onlyMine;
    @SerializedName("forAllTrainers")
    protected Boolean forAllTrainers;
    @SerializedName("showGuideMe")
    protected Boolean showGuideMe;
    @SerializedName("limits")
    protected Integer limits;
    @SerializedName("eqToken")
    protected String eqToken;


    public ExerciseFilterRequest setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
        return this;
    }

    public ExerciseFilterRequest setFrom(Integer from) {
        this.from = from;
        return this;
    }

    public ExerciseFilterRequest setTo(Integer to) {
        this.to = to;
        return this;
    }

    public ExerciseFilterRequest setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Serializes with a new default Gson, so setFrom(10).setTo(30) yields "from":10 and "to":30
     * exactly as given, with no check that from is not above to.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
