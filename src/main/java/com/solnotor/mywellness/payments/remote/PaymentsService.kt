/*
 * Exposes the pay backend's products, subscriptions, permissions and checkout endpoints, plus a
 * feedback post, as calls that return ApiResponse values. Construction sets up a shared PayClient
 * with client headers and a facility header. Every pay call then goes through the payClient
 * property, which reads that shared client and calls applyAuth before choosing an API group. Most
 * methods catch any exception, log it under the tag "CatchApiResponse" and return
 * ApiResponse.fromException instead of throwing. The init block runs during construction, so the
 * client exists before any method can be called.
 */
package com.solnotor.mywellness.payments.remote

import android.content.Context
import android.util.Log
import com.solnotor.mywellness.sdk.android.apis.client.pay.PayClient
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.CheckoutBody
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.PaymentMethodBody
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ProductQuery
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.core.api.feedback.request.FeedbackRequestBuilder
import com.solnotor.mywellness.sdk.android.core.model.FeedbackSource
import com.solnotor.mywellness.sdk.android.data.model.ApiResponse
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.sdk.android.data.util.fromRetrofitResponse
import com.solnotor.mywellness.sdk.android.data.util.fromStandardResponse

/**
 * Only the init block uses facilityId, as a header value; context and config are passed on to
 * MyWellnessClientFactory.
 */
class PaymentsService (
    facilityId: String,
    context: Context,
    config: MyWellnessClientFactory.ClientConfig
) : MyWellnessClientFactory(context, config) {

    init {
        // PayClient.client is reached through the class name, so the created client lives at class
        // level and is shared by every PaymentsService instance. The base address comes from the
        // pay_service_address string resource.
        PayClient.createClient(context.getString(com.solnotor.mywellness.commons.pay.R.string.pay_service_address))
            .applyClientHeaders()
        // Every pay request is scoped to the given facility
        PayClient.client?.addHeader("x-mwapps-facilityid", facilityId)
    }

    /**
     * This is a getter, not a stored value: each access re-reads PayClient.client and calls
     * applyAuth on it again before the request. If the client is null, the !! throws
     * NullPointerException, which the methods with try blocks turn into ApiResponse.fromException.
     */
    private val payClient: PayClient
        get() = PayClient.client!!.applyAuth() as PayClient

    suspend fun getProductsPage(
        page: Int,
        pageSize: Int,
        totalPages: Int
    ): ApiResponse<BaseResponse<List<Product>>> {
        // Any exception, including one thrown by the payClient getter, is caught and returned as a
        // failed ApiResponse, so callers inspect the response rather than catching.
        return try {
            val apiResponse = payClient.productsApi().getProducts(
                page = page,
                pageSize = pageSize,
                totalPages = totalPages
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            // If the exception has no message, e.message.toString() logs the text "null".
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getFilteredProducts(
        filters: ProductQuery,
        query: String
    ): ApiResponse<BaseResponse<List<Product>>> {
        return try {
            // Paging is fixed here: page 0 with pageSize 10 and totalPages 10, whatever the caller
            // needs. Only the filters and the search text vary between calls, so only that first
            // page is requested.
            val apiResponse = payClient.productsApi().getProducts(
                page = 0,
                pageSize = 10,
                totalPages = 10,
                query = filters,
                search = query
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getProduct(
        productId: String
    ): ApiResponse<BaseResponse<Product>> {
        return try {
            val apiResponse = payClient.productsApi().getProduct(
                externalReference = productId
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getSubscription(
        subscriptionId: String
    ): ApiResponse<BaseResponse<Subscription>> {
        return try {
            val apiResponse = payClient.subscriptionsApi().getSubscription(
                externalReference = subscriptionId
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getSubscriptions(
        active: Boolean?
    ): ApiResponse<BaseResponse<List<Subscription>>> {
        return try {
            // active may be null, and it is passed through unchanged to getSubscriptions.
            val apiResponse = payClient.subscriptionsApi().getSubscriptions(
                active = active
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun checkPermission(
        query: ProductQuery,
        facilityId: String
    ): ApiResponse<Unit> {
        return try {
            // This facilityId is an explicit argument and can differ from the facility header set
            // in init. The request carries both.
            val apiResponse = payClient.permissionsApi().checkPermission(
                query = query,
                facilityId = facilityId
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    fun sendFeedback(
        facilityId: String,
        topic: String,
        feedback: String
    ): ApiResponse<Boolean> {
        return try {
            // Unlike the pay calls, this method is not suspend and does not use payClient. It
            // builds a client with createActivityClient for userEmail, sends the fixed title "Club
            // feedback" with source Club, and converts the result with fromStandardResponse rather
            // than fromRetrofitResponse.
            val apiResponse = createActivityClient(userEmail)
                .postFeedback(
                    FeedbackRequestBuilder()
                        .facilityId(facilityId)
                        .title("Club feedback")
                        .message(feedback)
                        .topic(topic)
                        .source(FeedbackSource.Club)
                )
            fromStandardResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun canShowPay(): ApiResponse<Unit> {
        return try {
            // No arguments are sent, so the facility scope comes only from the header set in init.
            val apiResponse = payClient.permissionsApi().canShowPay()
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun changePaymentMethod(
        orderId: String,
        paymentType: String,
        paymentToken: String
    ): ApiResponse<BaseResponse<Checkout>> {
        // Unlike most methods here, this one has no try/catch, so a network or null-client
        // exception reaches the caller instead of becoming ApiResponse.fromException.
        val changePaymentMethodBody = PaymentMethodBody(
            paymentType = paymentType,
            token = paymentToken
        )
        val result = payClient.subscriptionsApi().changePaymentMethod(
            externalReference = orderId,
            paymentMethodBody = changePaymentMethodBody
        )
        return fromRetrofitResponse(result)
    }

    suspend fun checkout(
        productId: String,
        customerName: String,
        customerLastName: String,
        customerEmail: String,
        address: String,
        city: String,
        postalCode: String,
        paymentType: String,
        paymentToken: String,
    ): ApiResponse<BaseResponse<Checkout>> {
        // The loose customer and billing fields are nested into CheckoutBody, with paymentType
        // going to type and paymentToken to token. As in changePaymentMethod, exceptions from the
        // request are not caught here.
        val checkoutBody = CheckoutBody(
            product = CheckoutBody.Product(productId),
            customer = CheckoutBody.Customer(
                firstName = customerName,
                lastName = customerLastName,
                email = customerEmail
            ),
            billingAddress = CheckoutBody.BillingAddress(
                address = address,
                city = city,
                postalCode = postalCode
            ),
            type = paymentType,
            token = paymentToken
        )
        val result = payClient.checkoutApi().checkout(checkoutBody)

        return fromRetrofitResponse(result)
    }

    suspend fun deleteSubscription(
        subscriptionId: String
    ): ApiResponse<BaseResponse<Subscription>> {
        return try {
            // A failure comes back as a failed ApiResponse rather than an exception, so callers
            // must check it before treating the subscription as deleted.
            val apiResponse = payClient.subscriptionsApi().deleteSubscription(
                externalReference = subscriptionId
            )
            fromRetrofitResponse(apiResponse)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }
}
