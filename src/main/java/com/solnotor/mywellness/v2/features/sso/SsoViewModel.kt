/*
 * Builds the address the SSO web view opens. If the given URL has no non-empty ssoAuthToken query
 * parameter, a token is fetched from the user-facility repository and appended; otherwise the URL
 * is passed through unchanged. The repository is created from the application context on first
 * use, and it is dropped along with InterfaceFactory's state when the view model is cleared.
 * Results travel as Resource LiveData, so callers can react to loading, success and error.
 */
package com.solnotor.mywellness.v2.features.sso

import android.content.Context
import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.core.common.data.resource.Resource
import com.solnotor.mywellness.core.common.data.resource.ResourceStatus
import com.solnotor.mywellness.core.common.util.extension.AnalyticsTracker
import com.solnotor.mywellness.user.repository.UserFacilityRepository
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.sdk.android.apis.client.core.model.AuthSsoResponse
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory

internal open class SsoViewModel : ViewModel() {

    /**
     * Built on demand by getRepository; it is null until a URL first needs a token, and null again
     * after onCleared.
     */
    private var repository: UserFacilityRepository? = null

    override fun onCleared() {
        repository = null
        InterfaceFactory.clear()
    }

    /**
     * Example: for a URL that already has ssoAuthToken=abc, the same string comes back at once as
     * a success. For a URL without it, the repository's token fetch is mapped through
     * TokenTransform, so the result follows that fetch from loading to completion.
     */
    fun buildSsoUrl(context: Context, urlString: String): LiveData<Resource<String>> {
        val uri = Uri.parse(urlString)
        // An empty parameter value counts as absent, so a token is still fetched.
        val ssoAuthToken = uri.getQueryParameter("ssoAuthToken").takeIf { !it.isNullOrEmpty() }
        return if (ssoAuthToken != null) {
            AnalyticsTracker.logWarning(this, "ssoAuthToken already added as querystring param")
            MutableLiveData<Resource<String>>(Resource.success(urlString))
        } else Transformations.map(getRepository(context).fetchSsoToken(), TokenTransform(uri))
    }

    protected fun getRepository(context: Context): UserFacilityRepository {
        if (repository == null) {
            // Locks on the view model while storage, user service and repository are built, all
            // from the application context rather than the caller's context.
            synchronized(this) {
                val applicationContext = context.applicationContext
                DataStorage.newInstance(applicationContext).let { dataStorage ->
                    val userStorage = UserStorage(applicationContext)
                    val userService = UserService(applicationContext, AppUtils)
                    repository = UserFacilityRepository(applicationContext, dataStorage, userStorage, userService)
                }
            }
        }
        return repository!!
    }

    // Appends the received token to the url, or turns the failure into an error resource
    private class TokenTransform(private val uri: Uri) : Function<Resource<AuthSsoResponse>, Resource<String>> {
        override fun apply(input: Resource<AuthSsoResponse>): Resource<String> {
            return when {
                // While the token request is in flight, loading is passed on without data.
                input.status == ResourceStatus.LOADING -> Resource.loading()
                else -> {
                    val token = input.data?.ssoAuthToken
                    // Any non-loading input that carries a token becomes a success, whatever its
                    // status. Without a token, the response's error is wrapped; failing that, its
                    // message or an empty string becomes the error.
                    val resource = if (token != null) {
                        Resource.success<String>(uri.buildUpon().appendQueryParameter("ssoAuthToken", token).build().toString())
                    } else input.error?.let { Resource.error(it) }

                    resource ?: Resource.error(input.message ?: "")
                }
            }
        }
    }
}
