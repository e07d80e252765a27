/*
 * Carries the full set of physical-activity search criteria and serializes them to a JSON request
 * body with Gson. The criteria cover a text filter, movement and activity types, muscle,
 * difficulty and quality lists, equipment filters, sort, a paging window and many boolean
 * switches. Callers chain the eight setters (paging, text, sort, club availability, the
 * assignable-or-performable switch and token), then call toJson. Every other field is protected
 * with no setter here and is written only when non-null, since a default Gson omits null fields.
 */
package com.solnotor.mywellness.api.service.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnotor.mywellness.api.service.common.types.AdvancedProfileCategory;
import com.solnotor.mywellness.api.service.common.types.EquipmentGroup;
import com.solnotor.mywellness.api.service.common.types.EquipmentType;
import com.solnotor.mywellness.api.service.common.types.HeartRateType;
import com.solnotor.mywellness.api.service.common.types.SortOrder;
import com.solnotor.mywellness.api.service.rest.model.MovementCategory;
import com.solnotor.mywellness.api.service.rest.model.PhysicalActivityType;
import com.solnotor.mywellness.api.service.rest.model.SearchContext;
import com.solnotor.mywellness.api.service.rest.model.SortField;

import java.util.List;

/**
 * This contains all the elements for running a physical activity serach
 */
public class PhysicalActivitySearchRequest {

    @SerializedName("token")
    protected String token;
    @SerializedName("searchFilterText")
    protected String searchFilterText;
    /**
     * Declared as List<?>, so the compiler enforces no element type for whoCanUseIt or the other
     * wildcard lists below. Gson writes whatever element objects they hold at runtime.
     */
    @SerializedName("whoCanUseIt")
    protected List<?> whoCanUseIt;
    @SerializedName("movementCategory")
    protected MovementCategory movementCategory;
    @SerializedName("from")
    protected Integer from;
    @SerializedName("to")
    protected Integer to;
    @SerializedName("sortField")
    protected SortField sortField;
    @SerializedName("sortOrder")
    protected SortOrder sortOrder;
    @SerializedName("physicalActivityCreators")
    protected List<?> physicalActivityCreators;
    @SerializedName("physicalActivityMovementTypes")
    protected List<?> physicalActivityMovementTypes;
    @SerializedName("physicalActivityType")
    protected PhysicalActivityType physicalActivityType;
    @SerializedName("muscles")
    protected List<?> muscles;
    @SerializedName("difficultyLevels")
    protected List<?> difficultyLevels;
    @SerializedName("physicalActivityQualities")
    protected List<?> physicalActivityQualities;
    @SerializedName("showExtData")
    protected Boolean showExtData;
    @SerializedName("onlyClassWithMusic")
    protected Boolean onlyClassWithMusic;
    @SerializedName("showGuideMe")
    protected Boolean showGuideMe;
    @SerializedName("context")
    protected SearchContext context;
    /**
     * equipmentIds, advancedProfileCategories and equipmentTypes are typed lists, unlike the
     * wildcard lists above. An empty list is still sent as [], while a null list is omitted.
     */
    @SerializedName("equipmentIds")
    protected List<String> equipmentIds;
    @SerializedName("limits")
    protected Integer limits;
    @SerializedName("workload")
    protected HeartRateType workload;
    @SerializedName("onlySuggested")
    protected Boolean onlySuggested;
    @SerializedName("advancedProfileCategories")
    protected List<AdvancedProfileCategory> advancedProfileCategories;
    @SerializedName("onlyNew")
    protected Boolean onlyNew;
    @SerializedName("equipmentTypes")
    protected List<EquipmentType> equipmentTypes;

    @SerializedName("equipmentGroup")
    protected EquipmentGroup equipmentGroup;
    @SerializedName("onlyFavorites")
    protected Boolean onlyFavorites;
    @SerializedName("onlyAvailableInMyClub")
    protected Boolean onlyAvailableInMyClub;
    @SerializedName("searchAssignableORPerformable")
    protected Boolean searchAssignableORPerformable;
    @SerializedName("onlyHidden")
    protected Boolean onlyHidden;
    @SerializedName("searchPerformable")
    protected Boolean searchPerformable;

    /**
     * Example: setFrom(0).setTo(25).setSearchFilterText("row") yields JSON whose only keys are
     * from, to and searchFilterText. from and to pass through with no range check.
     */
    public PhysicalActivitySearchRequest setFrom(Integer from) {
        this.from = from;
        return this;
    }

    public PhysicalActivitySearchRequest setOnlyAvailableInMyClub(Boolean onlyAvailableInMyClub) {
        this.onlyAvailableInMyClub = onlyAvailableInMyClub;
        return this;
    }

    public PhysicalActivitySearchRequest setSearchAssignableORPerformable(Boolean searchAssignableORPerformable) {
        this.searchAssignableORPerformable = searchAssignableORPerformable;
        return this;
    }

    public PhysicalActivitySearchRequest setSearchFilterText(String searchFilterText) {
        this.searchFilterText = searchFilterText;
        return this;
    }

    public PhysicalActivitySearchRequest setSortField(SortField sortField) {
        this.sortField = sortField;
        return this;
    }

    public PhysicalActivitySearchRequest setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public PhysicalActivitySearchRequest setTo(Integer to) {
        this.to = to;
        return this;
    }

    public PhysicalActivitySearchRequest setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * A fresh default Gson is built per call, so the output reflects the field values at the
     * moment toJson runs.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
