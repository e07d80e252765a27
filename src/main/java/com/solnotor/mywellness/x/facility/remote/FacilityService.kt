/*
 * Fetches facility-related data from remote services and hands every result back as an
 * ApiResponse. Most methods build a request object, run it through a client created for that call,
 * and convert the result with fromStandardResponse or fromNullable. The suspend methods go through
 * the CoreClient account service and convert Retrofit responses instead. Every method wraps its
 * work in try/catch, logs any exception under one shared tag and returns
 * ApiResponse.fromException. The init block must register the CoreClient before
 * createAuthenticatedClient is called, and the login domain read at construction is reused by
 * several lookups.
 */
package com.solnotor.mywellness.x.facility.remote

import android.content.Context
import android.util.Log
import com.solnotor.mywellness.data.model.facility.equipment.remote.EquipmentAvailability
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeBody
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeResponse
import com.solnotor.mywellness.shared.api.classes.client.ClassSearchClient
import com.solnotor.mywellness.shared.api.classes.model.ClassInfo
import com.solnotor.mywellness.api.service.search.ClassSearchRequest
import com.solnotor.mywellness.core.client.CoreClient
import com.solnotor.mywellness.shared.api.facility.client.DeviceClient
import com.solnotor.mywellness.shared.api.facility.client.FacilityClient
import com.solnotor.mywellness.shared.api.facility.client.GoalClient
import com.solnotor.mywellness.shared.api.facility.client.ProfileClient
import com.solnotor.mywellness.shared.api.facility.model.ChainClubs
import com.solnotor.mywellness.shared.api.facility.model.ClubSummary
import com.solnotor.mywellness.shared.api.facility.model.Facility
import com.solnotor.mywellness.shared.api.facility.model.FacilityConfig
import com.solnotor.mywellness.shared.api.facility.model.FacilityDetails
import com.solnotor.mywellness.shared.api.facility.model.NearbyFacilities
import com.solnotor.mywellness.shared.api.facility.model.Period
import com.solnotor.mywellness.shared.api.facility.model.RemoteCalendarEvent
import com.solnotor.mywellness.shared.api.facility.model.Staff
import com.solnotor.mywellness.shared.api.facility.model.WorkoutOfTheDay
import com.solnotor.mywellness.shared.api.facility.model.WorkoutType
import com.solnotor.mywellness.shared.api.facility.service.chain.request.ChainRequest
import com.solnotor.mywellness.shared.api.facility.service.config.request.FacilityConfigRequest
import com.solnotor.mywellness.shared.api.facility.service.details.request.FacilityDetailsRequest
import com.solnotor.mywellness.shared.api.facility.service.details.request.FacilitySettingsRequest
import com.solnotor.mywellness.shared.api.facility.service.details.request.WorkoutOfTheDayRequest
import com.solnotor.mywellness.shared.api.facility.service.lookup.request.FacilityByUrlRequest
import com.solnotor.mywellness.shared.api.facility.service.lookup.request.NearbyFacilitiesRequest
import com.solnotor.mywellness.shared.api.facility.service.staff.request.StaffRequest
import com.solnotor.mywellness.shared.api.resource.response.ApiErrorResponse
import com.solnotor.mywellness.shared.api.resource.response.ApiResponse
import com.solnotor.mywellness.shared.api.resource.response.ApiSuccessResponse
import com.solnotor.mywellness.shared.api.resource.util.MyWellnessApiConfig
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.shared.api.resource.util.fromRetrofitResponse
import com.solnotor.mywellness.shared.api.resource.util.fromStandardResponse
import com.solnotor.mywellness.v2.data.R
import retrofit2.HttpException

open class FacilityService(
    context: Context,
    config: MyWellnessClientFactory.ClientConfig
) : MyWellnessClientFactory(context, config) {

    /**
     * Read once at construction and sent as the login domain by the URL lookup, number lookup,
     * nearby search and settings requests.
     */
    private val thirdPartyLoginDomain: String = context.getString(R.string.third_party_login_domain)

    init {
        // Registers the core service endpoint with the base client
        val coreService = CoreClient.getOrCreate(
            context.getString(R.string.core_service_address)
        )
        // createAuthenticatedClient later fetches the client with getInstance and asserts
        // non-null, so this registration has to happen before any suspend call.
        applyClientHeaders(coreService)
    }

    // Core client carrying the current access token (empty when none is available)
    private fun createAuthenticatedClient(): CoreClient {
        // Throws NullPointerException if no CoreClient has been registered; every caller invokes
        // this inside its try block, so that case becomes an error ApiResponse.
        val coreClient = CoreClient.getInstance()!!

        // The authorization is set again on every call, so the current token is applied each time;
        // a null token is sent as an empty string.
        coreClient.setAuthorization(accessToken ?: "")

        return coreClient
    }

    /**
     * The lookup request carries the login domain and the URL, and the client_name string resource
     * is passed as the FacilityClient's fourth argument.
     */
    fun getFacilityByUrl(facilityUrl: String): ApiResponse<Facility> {
        return try {
            val facilityByUrlRequest = FacilityByUrlRequest()
                .setLoginDomain(thirdPartyLoginDomain)
                .setUrl(facilityUrl)

            fromStandardResponse(
                FacilityClient(
                    context,
                    MyWellnessApiConfig.getInstance(),
                    null,
                    context.getString(R.string.client_name),
                    account
                ).execute(
                    facilityByUrlRequest
                )
            )
        } catch (e: Exception) {
            // e.message can be null, and toString then logs the text "null"; the exception itself
            // is still attached to the log entry.
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    fun getFacilityDetails(facilityId: String): ApiResponse<FacilityDetails> {
        return try {
            val facilityDetailsRequest = FacilityDetailsRequest()

            // The facility id goes to the client factory rather than the request, and the request
            // object carries no fields.
            fromStandardResponse(
                createFacilityDetailsClient(
                    null,
                    facilityId
                ).execute(
                    facilityDetailsRequest
                )
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * The staff id is handed to the DeviceClient constructor, while the StaffRequest itself is
     * sent empty.
     */
    fun getStaff(staffId: String): ApiResponse<Staff> {
        return try {
            fromStandardResponse(
                DeviceClient(
                    context,
                    MyWellnessApiConfig.getInstance(),
                    null,
                    staffId,
                    account
                )
                    .execute(StaffRequest())
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * The client is built from the user's email, and the facility id travels on the request
     * itself.
     */
    fun getFacilityConfig(facilityId: String): ApiResponse<FacilityConfig> {
        return try {
            fromStandardResponse(
                createActivityClient(userEmail).execute(FacilityConfigRequest().setFacilityId(facilityId))
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * Runs a class search scoped to the facility through the client constructor, with the request
     * flagged setOnlySuggested(true).
     */
    fun getFacilityAreas(facilityId: String): ApiResponse<List<ClassInfo>> {
        return try {
            fromStandardResponse(
                ClassSearchClient(
                    context,
                    MyWellnessApiConfig.getInstance(),
                    null,
                    facilityId,
                    account
                )
                    .execute(ClassSearchRequest().setOnlySuggested(true))
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * Returns only the event list of the workout-of-the-day payload, and index is forwarded
     * unchanged as the request offset.
     */
    fun getWorkoutOfTheDay(
        facilityId: String, index: Int
    ): ApiResponse<List<RemoteCalendarEvent>> {
        return try {
            val workoutOfTheDay =
                GoalClient(context, MyWellnessApiConfig.getInstance(), null, facilityId, account)
                    .execute(
                        WorkoutOfTheDayRequest().apply {
                            // The period is fixed to Day and the type to WorkoutOfTheDay, so only
                            // the offset varies between calls.
                            setPeriod(Period.Day)
                            setType(WorkoutType.WorkoutOfTheDay)
                            setOffset(index)
                        }
                    )
                    .data as WorkoutOfTheDay?

            ApiResponse.fromNullable(workoutOfTheDay?.events)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * The facility id is passed straight to the account service, and fromRetrofitResponse converts
     * the Retrofit response using the context.
     */
    suspend fun getEquipmentAvailabilities(facilityId: String): ApiResponse<List<EquipmentAvailability>> = try {
        fromRetrofitResponse(createAuthenticatedClient().getAccountService().getEquipmentAvailabilities(facilityId), context)
    } catch (e: Exception) {
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.fromException(e)
    }

    suspend fun saveBarcode(body: BarcodeBody): ApiResponse<Unit> {
        return try {
            val coreService = createAuthenticatedClient()
            val response = coreService.getAccountService().saveBarcode(body)
            // Retrofit's isSuccessful covers codes 200 to 299; the response body is discarded and
            // success is reported as Unit.
            if (response.isSuccessful) {
                ApiSuccessResponse(Unit)
            } else {
                // Any other status is wrapped in an HttpException built from the response, so the
                // status code stays available to the caller.
                ApiErrorResponse(exception = HttpException(response))
            }
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * Uses the same request as getFacilityByUrl, with the number sent as its decimal string, so
     * 1234 is sent as the URL value "1234".
     */
    fun getFacilityByNumber(facilityNumber: Int): ApiResponse<Facility> {
        try {
            val facilityByUrlRequest = FacilityByUrlRequest()
                .setLoginDomain(thirdPartyLoginDomain)
                .setUrl(facilityNumber.toString())
            return fromStandardResponse(
                FacilityClient(
                    context,
                    MyWellnessApiConfig.getInstance(),
                    null,
                    context.getString(R.string.client_name),
                    account
                ).execute(
                    facilityByUrlRequest
                )
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            // The type argument is written out because this branch uses return statements rather
            // than an expression-bodied try.
            return ApiResponse.fromException<Facility>(e)
        }
    }

    /**
     * Searches around the given coordinates within radius, using the login domain, and returns
     * only the facilities list from the payload.
     */
    fun getNearbyFacilities(
        latitude: Double,
        longitude: Double,
        radius: Int
    ): ApiResponse<List<ClubSummary>> {
        return try {
            val api = FacilityClient(
                context,
                MyWellnessApiConfig.getInstance(),
                null,
                context.getString(R.string.client_name),
                account
            )
            val response = api.execute(
                NearbyFacilitiesRequest()
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .setRadius(radius)
                    .setLoginDomain(thirdPartyLoginDomain)
            )
            // Null data, or a payload without facilities, reaches fromNullable as null, while a
            // payload of another type throws and is caught below.
            val result = response.data as NearbyFacilities?
            ApiResponse.fromNullable(result?.facilities)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * Both the user hash and the retry flag are forwarded unchanged to the account service.
     */
    suspend fun getBarcode(
        userHashCode: String,
        isRetry: Boolean
    ): ApiResponse<BarcodeResponse> {
        return try {
            val coreService = createAuthenticatedClient()
            val response = coreService.getAccountService().getBarcode(userHashCode, isRetry)
            // The Retrofit response is converted by fromRetrofitResponse using the context, as
            // getEquipmentAvailabilities does.
            fromRetrofitResponse(response, context)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * The chain id is passed to the ProfileClient constructor, the ChainRequest is sent empty, and
     * only the clubs list of the ChainClubs payload is returned.
     */
    fun getChainFacilities(chainId: String): ApiResponse<List<ClubSummary>> {
        return try {
            val chainRequest = ChainRequest()

            ApiResponse.fromNullable(
                (ProfileClient(
                    context,
                    MyWellnessApiConfig.getInstance(),
                    null,
                    chainId,
                    account
                ).execute(
                    chainRequest
                ).data as ChainClubs?)?.clubs
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * Asks for the facility's settings with setIncludeAll(true) and the login domain, using a
     * GoalClient keyed by the facility id, and returns the result typed as Facility.
     */
    fun getFacilitySettings(facilityId: String): ApiResponse<Facility> {
        return try {
            fromStandardResponse(
                GoalClient(context, MyWellnessApiConfig.getInstance(), null, facilityId, account)
                    .execute(
                        FacilitySettingsRequest()
                            .setLoginDomain(thirdPartyLoginDomain)
                            .setIncludeAll(true)
                    )
            )
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }
}
