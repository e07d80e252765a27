/*
 * Declares the pay service's product reads: a page of products, optionally filtered, and one
 * product by its external reference.
 */
package com.solnotor.mywellness.sdk.android.apis.client.pay.api

import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ProductQuery
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductsApi {
    /**
     * Retrofit leaves out null query parameters. With the defaults, only page, pageSize and
     * totalPages are sent.
     */
    @GET("products")
    suspend fun getProducts(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("totalPages") totalPages: Int,
        @Query("executionMode") query: ProductQuery? = null,
        @Query("search") search: String? = null
    ): Response<BaseResponse<List<Product>>>

    /**
     * The external reference is placed in the path, so it must be a single path segment.
     */
    @GET("products/{externalReference}")
    suspend fun getProduct(@Path("externalReference") externalReference: String): Response<BaseResponse<Product>>
}
