/*
 * Carries the parameters of an add-exercise call. Callers chain the two setters, then call toJson,
 * which writes each non-null field under its @SerializedName key.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.common.types.JustThisOption;

/**
 * This contains all the parameters for adding an exercise
 */
public class AddExerciseRequest {


    @SerializedName("token")
    protected String token;
    @SerializedName("onlyThisRoom")
    protected String onlyThisRoom;
    @SerializedName("justThis")
    protected JustThisOption justThis;
    @SerializedName("addExerciseStatus")
    protected Boolean addExerciseStatus;
    @SerializedName("eqToken")
    protected String eqToken;

    public AddExerciseRequest setAddExerciseStatus(Boolean addExerciseStatus) {
        this.addExerciseStatus = addExerciseStatus;
        return this;
    }
    public AddExerciseRequest setToken(String token) {
        this.token = token;
        return this;
    }
    /**
     * Example: setToken("t").setAddExerciseStatus(true) yields JSON with only the keys token and
     * addExerciseStatus, because Gson drops the null fields.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
