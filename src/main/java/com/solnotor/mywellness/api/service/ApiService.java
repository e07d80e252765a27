/*
 * Declares the client contract for the remote operations as 21 methods. Each method takes one
 * request body from the operation.request package and returns the matching type from
 * operation.response. Eight of them fetch paged data and take an extra int flags argument next to
 * the body; the other thirteen take the body alone. Every method declares IOException, so callers
 * must handle I/O failure on each call. The interface itself keeps no state between calls.
 */
package com.solnotor.mywellness.api.service;

import com.solnotor.mywellness.api.service.rest.client.operation.response.AccountSettingsResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.AchievementPageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.ActivityPageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.BodyPartPageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.ClassDetailResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.ClassPageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.EquipmentDetailResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.EquipmentListResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.ExerciseDetailResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.ExercisePageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.FacilityDetailResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.FacilityListResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.FavoritePageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.LoginTokenResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.LogoutResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.ProgramPageResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.SessionEndResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.SessionStartResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.SessionStateResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.UserProfileResponse;
import com.solnotor.mywellness.api.service.rest.client.operation.response.WorkoutPageResponse;

import java.io.IOException;

/**
 * Request types are written fully qualified in each signature, while response types are imported.
 * Implementations must match these signatures exactly, including the checked IOException.
 */
public interface ApiService {

    /**
     * Single-record lookups such as this one, ExerciseDetail, EquipmentDetail and ClassDetail take
     * only the request body and return one response object per call.
     */
    FacilityDetailResponse sendFacilityDetail(com.solnotor.mywellness.api.service.rest.client.operation.request.FacilityDetailRequest requestBody) throws IOException;

    UserProfileResponse sendUserProfile(com.solnotor.mywellness.api.service.rest.client.operation.request.UserProfileRequest requestBody) throws IOException;

    AccountSettingsResponse sendAccountSettings(com.solnotor.mywellness.api.service.rest.client.operation.request.AccountSettingsRequest requestBody) throws IOException;

    /**
     * SessionEnd, SessionStart and SessionState are the session-related calls. Nothing in this
     * interface enforces an order among them, so any sequencing rule has to be kept by the
     * implementation or the caller.
     */
    SessionEndResponse sendSessionEnd(com.solnotor.mywellness.api.service.rest.client.operation.request.SessionEndRequest requestBody) throws IOException;

    /**
     * First of the eight paged operations. flags is a plain int passed alongside the body, and
     * this interface does not define what its values mean.
     */
    ActivityPageResponse sendActivityPage(com.solnotor.mywellness.api.service.rest.client.operation.request.ActivityPageRequest requestBody, int flags) throws IOException;

    /**
     * Logout and LoginToken take only a body. The interface holds no login state of its own, so
     * each call stands alone as far as this contract goes.
     */
    LogoutResponse sendLogout(com.solnotor.mywellness.api.service.rest.client.operation.request.LogoutRequest requestBody) throws IOException;

    SessionStartResponse sendSessionStart(com.solnotor.mywellness.api.service.rest.client.operation.request.SessionStartRequest requestBody) throws IOException;

    /**
     * Paged like ActivityPage: the request body and the int flags arrive as two separate arguments
     * rather than flags being part of the body.
     */
    ExercisePageResponse sendExercisePage(com.solnotor.mywellness.api.service.rest.client.operation.request.ExercisePageRequest requestBody, int flags) throws IOException;

    AchievementPageResponse sendAchievementPage(com.solnotor.mywellness.api.service.rest.client.operation.request.AchievementPageRequest requestBody, int flags) throws IOException;

    LoginTokenResponse sendLoginToken(com.solnotor.mywellness.api.service.rest.client.operation.request.LoginTokenRequest requestBody) throws IOException;

    BodyPartPageResponse sendBodyPartPage(com.solnotor.mywellness.api.service.rest.client.operation.request.BodyPartPageRequest requestBody, int flags) throws IOException;

    ExerciseDetailResponse sendExerciseDetail(com.solnotor.mywellness.api.service.rest.client.operation.request.ExerciseDetailRequest requestBody) throws IOException;

    /**
     * FacilityList and EquipmentList return lists but take no flags argument. Only the methods
     * whose names end in Page take flags.
     */
    FacilityListResponse sendFacilityList(com.solnotor.mywellness.api.service.rest.client.operation.request.FacilityListRequest requestBody) throws IOException;

    FavoritePageResponse sendFavoritePage(com.solnotor.mywellness.api.service.rest.client.operation.request.FavoritePageRequest requestBody, int flags) throws IOException;

    ProgramPageResponse sendProgramPage(com.solnotor.mywellness.api.service.rest.client.operation.request.ProgramPageRequest requestBody, int flags) throws IOException;

    ClassPageResponse sendClassPage(com.solnotor.mywellness.api.service.rest.client.operation.request.ClassPageRequest requestBody, int flags) throws IOException;

    /**
     * Last of the flags-taking methods. The others are ActivityPage, ExercisePage,
     * AchievementPage, BodyPartPage, FavoritePage, ProgramPage and ClassPage.
     */
    WorkoutPageResponse sendWorkoutPage(com.solnotor.mywellness.api.service.rest.client.operation.request.WorkoutPageRequest requestBody, int flags) throws IOException;

    EquipmentDetailResponse sendEquipmentDetail(com.solnotor.mywellness.api.service.rest.client.operation.request.EquipmentDetailRequest requestBody) throws IOException;

    ClassDetailResponse sendClassDetail(com.solnotor.mywellness.api.service.rest.client.operation.request.ClassDetailRequest requestBody) throws IOException;

    EquipmentListResponse sendEquipmentList(com.solnotor.mywellness.api.service.rest.client.operation.request.EquipmentListRequest requestBody) throws IOException;

    /**
     * Like every method here, this call surfaces failure as an IOException rather than through a
     * status in the return value, as far as this signature shows.
     */
    SessionStateResponse sendSessionState(com.solnotor.mywellness.api.service.rest.client.operation.request.SessionStateRequest requestBody) throws IOException;
}
