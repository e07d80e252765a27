/*
 * Declares suspend Retrofit endpoints for CMS categories, channels, content boxes, trainers,
 * signed cookies and content aggregations. Each returns the raw Retrofit Response wrapping a
 * BaseResponse, so a caller checks the HTTP status before reading the payload.
 * getChannelByFacility is the only call that takes no x-mwapps-channelid header, so it can be made
 * before a channel id is known.
 */
package com.solnotor.mywellness.cms.api

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.AggregatorContentsUriBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.CategoryModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ChannelData
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ContentAggregatorModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ContentBoxModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SignedCookie
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SignedCookieRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.TrainerModel
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit2 service used to interact with the CMS datamodel.
 */
interface CmsContentService {

    /**
     * The channel is chosen by the header alone; there is no path or query value.
     */
    @GET("api/Category")
    suspend fun getCategories(
        @Header("x-mwapps-channelid") channelId: String
    ): Response<BaseResponse<List<CategoryModel>>>

    @GET("api/Channel/facility/{facilityId}")
    suspend fun getChannelByFacility(
        @Path("facilityId") facilityId: String
    ): Response<BaseResponse<ChannelData>>

    /**
     * Retrofit URL-encodes the tag as a path segment, so a tag containing a space is sent with
     * %20.
     */
    @GET("api/ContentBox/tags/{tag}")
    suspend fun getContentBoxesByTag(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("tag") tag: String
    ): Response<BaseResponse<List<ContentBoxModel>>>

    /**
     * The Kotlin parameter offset is sent under the query key from. For example, offset 0 and to
     * 20 give ?from=0&to=20.
     */
    @GET("api/Trainer")
    suspend fun getTrainers(
        @Header("x-mwapps-channelid") channelId: String,
        @Query("from") offset: Int,
        @Query("to") to: Int
    ): Response<BaseResponse<List<TrainerModel>>>

    /**
     * Uses PUT so that the SignedCookieRequest can travel in the request body. The SignedCookie
     * comes back wrapped in BaseResponse.
     */
    @PUT("api/staticResourceUrl/signedcookie")
    suspend fun getSignedCookie(
        @Header("x-mwapps-channelid") channelId: String,
        @Body signedCookieRequest: SignedCookieRequest
    ): Response<BaseResponse<SignedCookie>>

    /**
     * Posts the AggregatorContentsUriBody to the aggregation with the given id and gets back a
     * single ContentAggregatorModel, not a list.
     */
    @POST("api/contentaggregation/{id}/list")
    suspend fun listContentAggregation(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
        @Body body: AggregatorContentsUriBody
    ): Response<BaseResponse<ContentAggregatorModel>>
}
