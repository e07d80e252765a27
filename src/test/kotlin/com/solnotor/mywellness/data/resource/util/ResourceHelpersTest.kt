/*
 * Exercises the helpers that turn Retrofit responses into Resource values and that merge several
 * LiveData sources. Error bodies are built by hand to cover a top-level message, a message inside
 * an errors list, a body that is not JSON, and an error carried inside a successful BaseResponse.
 * The merge tests record every emission through values(), then set sources in a chosen order to
 * check the loading, success and error rules.
 */
package com.solnotor.mywellness.data.resource.util

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceHelpersTest {

    private fun errorBody(code: Int, json: String): Response<Unit> =
        Response.error(code, json.toResponseBody("application/json".toMediaType()))

    /**
     * Registered before any source is set, so the list holds every emission in order.
     */
    private fun <T> LiveData<T>.values() = ArrayList<T>().also { list -> observeForever { list += it } }

    @Test
    fun errorBodiesBecomeErrorResourcesWithTheirMessage() {
        val flat = errorBody(404, """{"message":"Facility f9 not found"}""").getApiResponse().toResource()
        assertEquals(ResourceStatus.ERROR, flat.status)
        assertEquals("Facility f9 not found", flat.message)

        // The message is also read from inside an errors array.
        val listed = errorBody(400, """{"errors":[{"message":"Barcode already used"}]}""").getApiResponse().toResource()
        assertEquals("Barcode already used", listed.message)

        val unreadable = errorBody(500, "<html>").getApiResponse().toResource()
        assertEquals(ResourceStatus.ERROR, unreadable.status)
        // A body that cannot be parsed still gives ERROR, only without an extracted message.
        assertEquals("", unreadable.message)

        // A successful HTTP response with null data and an errors list is still turned into an
        // error.
        val inSuccessBody = Response.success(BaseResponse<String>(null, listOf(com.solnotor.mywellness.sdk.android.common.internalInterface.response.ApiError("Seat taken"))))
            .getApiResponseFromBaseResponse(null).toResource()
        assertEquals("Seat taken", inSuccessBody.message)
    }

    @Test
    fun zipPairLoadsUntilBothSucceedAndFailsWhenEitherFails() {
        val a = MutableLiveData<Resource<String>>()
        val b = MutableLiveData<Resource<Int>>()
        val zipped = zipPair(a, b).values()
        a.value = Resource.success("club")
        b.value = Resource.loading()
        b.value = Resource.success(3)
        // With a a success but b unset, then loading, the zip stays LOADING, and it turns SUCCESS
        // only once both sources are successes.
        assertEquals(listOf(ResourceStatus.LOADING, ResourceStatus.LOADING, ResourceStatus.SUCCESS), zipped.map { it.status })
        assertEquals("club" to 3, zipped.last().data)

        // One failing source makes the zipped value ERROR with no data, even though the pair had
        // succeeded before.
        b.value = Resource.error("offline")
        assertEquals(ResourceStatus.ERROR, zipped.last().status)
        assertNull(zipped.last().data)
    }

    @Test
    fun combineAllKeepsTheSourceOrder() {
        val sources = listOf(MutableLiveData<Resource<Any>>(), MutableLiveData(), MutableLiveData())
        val combined = combineAll(*sources.toTypedArray()).values()
        sources[2].value = Resource.success("c")
        sources[0].value = Resource.success("a")
        // Only two of the three sources are set, so the result is still LOADING.
        assertEquals(ResourceStatus.LOADING, combined.last().status)
        sources[1].value = Resource.success("b")
        assertEquals(ResourceStatus.SUCCESS, combined.last().status)
        // The data follows the order in which sources were passed, not the order they were set:
        // "c" was set first but comes last.
        assertArrayEquals(arrayOf<Any>("a", "b", "c"), combined.last().data)
    }
}
