package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solnotor.mywellness.core.service.CoreService
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.util.mapResource
import com.solnotor.mywellness.v2.utils.AppUtils
import kotlinx.coroutines.Dispatchers

/** The sign-up screens' calls to the account service. */
class WelcomeViewModel : ViewModel() {

    private fun service(context: Context) = CoreService(context.applicationContext, AppUtils)

    /** Emits loading, then whether an account already uses [email]. */
    fun checkEmail(context: Context, email: String) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        emit(service(context).isEmailInUse(email).mapResource { it.data })
    }

    /** Emits loading, then the name under which the picture at [imageUri] was stored. */
    fun uploadImage(context: Context, imageUri: Uri) = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val bytes = context.contentResolver.openInputStream(imageUri)?.use { it.readBytes() }
        emit(if (bytes == null) Resource.error("No picture at $imageUri")
        else service(context).uploadPicture(Base64.encodeToString(bytes, Base64.NO_WRAP)).mapResource { it.data })
    }
}
