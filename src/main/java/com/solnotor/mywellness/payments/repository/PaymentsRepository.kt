/*
 * Exposes the payments web service and its local store as LiveData streams of Resource for
 * subscriptions, products, checkout and related actions. Most methods run a single service call on
 * Dispatchers.IO inside a liveData builder, emit loading first, and then turn the ApiResponse into
 * one success or error. getUserSubscription and getProduct instead build a NetworkBoundResource,
 * which reads the cached row from storage and decides whether to go to the network. Only those two
 * and deleteSubscription write to storage.
 */
package com.solnotor.mywellness.payments.repository

import android.content.Context
import androidx.lifecycle.liveData
import com.solnotor.mywellness.data.repository.base.BaseRepository
import com.solnotor.mywellness.sdk.android.arch.util.mapResource
import com.solnotor.mywellness.payments.local.PaymentsStorage
import com.solnotor.mywellness.payments.local.subscription.ProductEntity
import com.solnotor.mywellness.payments.local.subscription.Subscription2
import com.solnotor.mywellness.payments.remote.PaymentsService
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ProductQuery
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.apis.model.ErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.NetworkBoundResource
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.v2.utils.AppUtils
import kotlinx.coroutines.Dispatchers

/**
 * The constructor parameters are not properties, so the method bodies reach storage and service
 * through the members inherited from BaseRepository.
 */
class PaymentsRepository(
    storage: PaymentsStorage,
    service: PaymentsService
) : BaseRepository<PaymentsStorage, PaymentsService>(
    storage,
    service
) {

    fun getUserSubscriptions(forceUpdate: Boolean?) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.getSubscriptions(forceUpdate)
        // Only an ApiSuccessResponse is mapped. Any other response, or a body without data,
        // becomes an empty list, so callers see success(emptyList()) rather than an error, and
        // nothing is written to storage.
        val entities = (response as? ApiSuccessResponse<BaseResponse<List<Subscription>>>)?.body?.data?.map { subscription ->
            PaymentsMapper.toEntity(subscription)
        }
        emit(Resource.success(entities ?: emptyList()))
    }

    fun getUserSubscription(id: String, forceUpdate: Boolean) = object :
        NetworkBoundResource<Subscription2, BaseResponse<Subscription>>(forceUpdate) {
        // A body with no data, or a subscription the mapper turns into null, leaves storage
        // unchanged.
        override suspend fun saveCallResult(response: BaseResponse<Subscription>) {
            val subscription = response.data ?: return
            PaymentsMapper.toEntity(subscription)?.let { se ->
                storage.addOrUpdateSubscriptions(listOf(se))
            }
        }

        // A missing cached row always fetches. Otherwise storage.mustUpdateSubscriptions decides,
        // and that check takes no id, unlike mustUpdateProduct in getProduct.
        override suspend fun shouldFetch(data: Subscription2?): Boolean {
            return data == null ||
                    storage.mustUpdateSubscriptions()
        }

        override suspend fun loadFromDb() = storage.getSubscription(id)

        override suspend fun createCall(): ApiResponse<BaseResponse<Subscription>> {
            return service.getSubscription(id)
        }
    }.asLiveData

    fun deleteSubscription(id: String) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.deleteSubscription(id)
        when (response) {
            is ApiSuccessResponse -> {
                // The delete call answers with a subscription, which is stored with
                // addOrUpdateSubscriptions rather than removed, so the local copy takes the state
                // the server returns.
                val ent = response.body?.data?.let {
                    PaymentsMapper.toEntity(it)
                }
                if (ent != null) {
                    storage.addOrUpdateSubscriptions(listOf(ent))
                } else {
                    // A success response carries no error message
                    emit(Resource.error("", null))
                    return@liveData
                }
                emit(Resource.success(ent))
            }
            else -> emit(Resource.error((response as? ApiErrorResponse<*>)?.message() ?: "", null))
        }
    }

    fun getProduct(id: String, forceUpdate: Boolean) = object :
        NetworkBoundResource<ProductEntity, BaseResponse<Product>>(forceUpdate) {
        override suspend fun saveCallResult(response: BaseResponse<Product>) {
            val product = response.data ?: return
            PaymentsMapper.toEntity(product)?.let { entity ->
                storage.addOrUpdateProducts(listOf(entity))
            }
        }

        override suspend fun shouldFetch(data: ProductEntity?): Boolean {
            return data == null || storage.mustUpdateProduct(id)
        }

        override suspend fun loadFromDb() = storage.getProduct(id)

        override suspend fun createCall(): ApiResponse<BaseResponse<Product>> {
            return service.getProduct(id)
        }
    }.asLiveData

    fun changePaymentMethod(
        id: String, paymentType: String, paymentToken: String
    ) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.changePaymentMethod(id, paymentType, paymentToken)
        // A success without data is an error with no message, as in deleteSubscription.
        emit(if (response is ApiSuccessResponse && response.body.data == null) Resource.error("") else response.mapResource {
            it.data!!
        })
    }

    fun getProducts(page: Int, pageSize: Int, filter: Int) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.getProductsPage(page, pageSize, filter)
        when (response) {
            is ApiSuccessResponse -> {
                // A success with null data emits an empty list, not an error. The same holds for
                // the filtered overload below.
                emit(Resource.success(response.body.data ?: emptyList()))
            }
            else -> {
                emit(Resource.error((response as ApiErrorResponse<*>).message()))
            }
        }
    }

    fun getProducts(
        executionMode: ProductQuery,
        physicalActivityId: String
    ) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.getFilteredProducts(executionMode, physicalActivityId)
        when (response) {
            is ApiSuccessResponse -> {
                emit(Resource.success(response.body.data ?: emptyList()))
            }
            else -> {
                emit(Resource.error((response as ApiErrorResponse<*>).message()))
            }
        }
    }

    fun hasPermissionForExecution(mode: ProductQuery, physicalActivityId: String) =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val response = service.checkPermission(mode, physicalActivityId)
            // Permission is read from the kind of response alone: a success with any body means
            // true. Every other response emits success(false), so observers never see an error
            // state here.
            when (response) {
                is ApiSuccessResponse -> {
                    emit(Resource.success(true))
                }
                else -> {
                    emit(Resource.success(false))
                }
            }
        }

    fun sendClaims(facilityId: String, topic: String, feedback: String) =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            // As in hasPermissionForExecution, the outcome is a Boolean inside a success Resource,
            // and a failed send emits success(false).
            when (val response = service.sendFeedback(facilityId, topic, feedback)) {
                is ApiSuccessResponse -> {
                    emit(Resource.success(true))
                }
                else -> {
                    emit(Resource.success(false))
                }
            }
        }

    fun canShowPay() = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.canShowPay()
        // The body is ignored; only whether the call succeeded decides the result.
        emit(Resource.success(response is ApiSuccessResponse))
    }

    fun checkout(
        id: String,
        name: String,
        lastName: String,
        email: String,
        address: String,
        city: String,
        postalCode: String,
        paymentType: String,
        paymentToken: String
    ) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val response = service.checkout(
            id,
            name,
            lastName,
            email,
            address,
            city,
            postalCode,
            paymentType,
            paymentToken
        )
        // Success needs both a success response and non-null data. A success with null data falls
        // to the else branch and emits an empty message.
        if (response is ApiSuccessResponse && response.body.data != null) {
            emit(Resource.success(response.body.data!!))
        } else {
            // A message is taken only when the error body is an ErrorResponse: its message first,
            // then its error field, else an empty string. For example, a null message and an error
            // of "E1" emit "E1".
            val em = (response as? ApiErrorResponse<*>)?.error as? ErrorResponse
            val message = em?.message ?: em?.error ?: ""
            emit(Resource.error(message))
        }
    }

    companion object {
        /** The repository of the facility selected now, as the payments screens use it. */
        fun ofSelectedFacility(context: Context) = context.applicationContext.let {
            // Passing the application context rather than the caller's context keeps storage and
            // service from holding a short-lived Activity.
            PaymentsRepository(PaymentsStorage(it), PaymentsService(FacilityUtils.SELECTED_FACILITY_ID, it, AppUtils))
        }
    }
}
