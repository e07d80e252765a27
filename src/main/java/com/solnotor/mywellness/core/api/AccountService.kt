/*
 * Declares suspend Retrofit endpoints of the end-user v2 API for SSO tokens, barcodes, facilities,
 * equipment availability, application logs, email checks and picture upload. These calls send no
 * channel header. Several return bare payloads or Unit instead of BaseResponse, so each Response
 * is read differently. Every path except the SSO one starts with a slash, which Retrofit resolves
 * from the host root and so drops any path part of the base URL.
 */
package com.solnotor.mywellness.core.api

import com.solnotor.mywellness.data.model.facility.equipment.remote.EquipmentAvailability
import com.solnotor.mywellness.sdk.android.apis.client.core.model.ApplicationLog
import com.solnotor.mywellness.sdk.android.apis.client.core.model.AuthSsoResponse
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeBody
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeResponse
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.sdk.android.apis.client.core.model.PictureBody
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountService {
    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path.
     */
    @GET("v2/enduser/account/GetSsoAuthToken")
    suspend fun getSsoAuthToken(): Response<AuthSsoResponse>

    /**
     * The Boolean is sent as the query text true or false.
     */
    @GET("/v2/enduser/barcode/GetBarcode")
    suspend fun getBarcode(
        @Query("facilityId") facilityId: String,
        @Query("createInCaseOfMissingBarcode") createInCaseOfMissingBarcode: Boolean
    ): Response<BarcodeResponse>

    /**
     * With Response<Unit>, only the status is read and any body is discarded.
     */
    @POST("/v2/enduser/barcode/SaveBarcode")
    suspend fun saveBarcode(
        @Body barcodeBody: BarcodeBody
    ): Response<Unit>

    /**
     * Hits the same endpoint as getMyFacilities, but keys it by chainId. Both values are non-null,
     * so both query keys are always sent.
     */
    @GET("/v2/enduser/facility/MyFacilities")
    suspend fun getFacilities(
        @Query("chainId") chainId: String,
        @Query("facilityType") facilityType: String,
    ): Response<List<Facility>>

    /** The facilities of a member, of one type when [role] is given. */
    @GET("/v2/enduser/facility/MyFacilities")
    suspend fun getMyFacilities(
        @Query("memberId") account: String?,
        @Query("facilityType") role: String?,
    ): Response<List<Facility>>

    /** How much of each kind of equipment of a facility is free now. */
    @GET("/v2/enduser/facility/EquipmentAvailabilities")
    suspend fun getEquipmentAvailabilities(@Query("facilityId") facilityId: String): Response<List<EquipmentAvailability>>

    /**
     * Posts one ApplicationLog. As with saveBarcode, success can be judged only from the HTTP
     * status.
     */
    @POST("/v2/enduser/Application/Log")
    suspend fun sendApplicationLog(@Body log: ApplicationLog): Response<Unit>

    /**
     * The Boolean sits inside BaseResponse, so it must be unwrapped before the email check can be
     * read.
     */
    @GET("/v2/enduser/account/EmailInUse")
    suspend fun isEmailInUse(@Query("email") email: String): Response<BaseResponse<Boolean>>

    @POST("/v2/enduser/account/UploadPicture")
    suspend fun uploadPicture(@Body picture: PictureBody): Response<BaseResponse<String>>
}
