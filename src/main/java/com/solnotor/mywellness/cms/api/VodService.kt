/*
 * Declares suspend Retrofit endpoints for video on demand: searching, reading one video, getting
 * its stream URL, adding and removing bookmarks, listing bookmarked and completed videos, and
 * reading filters. Every call carries the x-mwapps-channelid header and returns a Response
 * wrapping a BaseResponse. Adding and removing a bookmark share the path api/vod/{id}/Bookmark and
 * are told apart only by PUT versus DELETE.
 */
package com.solnotor.mywellness.cms.api

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.Filters
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VideoStreamUrl
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodBookmarkRemovedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodBookmarkedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodCompletedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodsRequest
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit2 service used to interact with the CMS datamodel.
 */
interface VodService {

    /**
     * Uses POST so the VodsRequest criteria can travel in the body. The reply is a list of
     * VodModel.
     */
    @POST("api/vod/search")
    suspend fun searchVods(
        @Header("x-mwapps-channelid") channelId: String,
        @Body vodsRequest: VodsRequest
    ): Response<BaseResponse<List<VodModel>>>

    @GET("api/vod/{id}")
    suspend fun getVod(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
    ): Response<BaseResponse<VodModel>>

    /**
     * Fetches the stream URL of one video, by id, as a VideoStreamUrl object in a call separate
     * from getVod.
     */
    @GET("api/vod/{id}/VideoStreamUrl")
    suspend fun getVideoStreamUrl(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
    ): Response<BaseResponse<VideoStreamUrl>>

    /**
     * Returns a VodBookmarkedModel, the same element type that getBookmarkedVods lists.
     */
    @PUT("api/vod/{id}/Bookmark")
    suspend fun bookmarkVod(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
    ): Response<BaseResponse<VodBookmarkedModel>>

    /**
     * Same path as bookmarkVod, but with DELETE. The reply type is VodBookmarkRemovedModel.
     */
    @DELETE("api/vod/{id}/Bookmark")
    suspend fun removeVodBookmark(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
    ): Response<BaseResponse<VodBookmarkRemovedModel>>

    /**
     * Takes no id or paging values, so the whole bookmarked list arrives in one reply.
     */
    @GET("api/vod/Bookmarked")
    suspend fun getBookmarkedVods(
        @Header("x-mwapps-channelid") channelId: String,
    ): Response<BaseResponse<List<VodBookmarkedModel>>>

    @GET("api/vod/Completed")
    suspend fun getCompletedVods(
        @Header("x-mwapps-channelid") channelId: String,
    ): Response<BaseResponse<List<VodCompletedModel>>>

    /**
     * Returns one Filters object, not a list, for the channel named in the header.
     */
    @GET("api/vod/Filters")
    suspend fun getVodFilters(@Header("x-mwapps-channelid") channelId: String): Response<BaseResponse<Filters>>
}
