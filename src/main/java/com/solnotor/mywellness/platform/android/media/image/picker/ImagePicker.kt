/*
 * Runs image picking as request and result round trips. The open methods start an activity or a
 * permission request under one of two request codes. The host's callbacks route back here, where
 * the code picks the branch, and the listener gets either a Uri or a failure. A camera photo is
 * first written to a cache file, so both sources end in a Uri.
 */
package com.solnotor.mywellness.platform.android.media.image.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Gets a picture from the gallery or the camera (asking for the camera permission first) through
 * [activity]; the host hands the results on to [handleActivityResult] and [handlePermissionResult].
 */
class ImagePicker(private val activity: Activity, private val listener: ImagePickerListener) {
    @ColorRes private var colorAccent = 0
    @ColorRes private var titleAndLogoColor = 0

    /**
     * Returns this picker, so the call can be chained after construction.
     */
    fun configure(@ColorRes colorAccent: Int, @ColorRes titleAndLogoColor: Int) = apply {
        this.colorAccent = colorAccent
        this.titleAndLogoColor = titleAndLogoColor
    }

    fun openPhotoLibrary() =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)

    /**
     * Without the permission, the request goes out under REQUEST_CAMERA. handlePermissionResult
     * then calls openCamera again once it is granted.
     */
    fun openCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    fun handlePermissionResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        // An empty grant array, as when the request is interrupted, counts as denied and reports a
        // failure.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) openCamera() else listener.onImagePickFailed()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick returns without telling the listener at all.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_GALLERY -> data?.data?.let(listener::onImagePicked) ?: listener.onImagePickFailed()
            // With no output Uri set, the camera returns only a small Bitmap in the "data" extra.
            // It is written as JPEG at quality 90 over the same cache file every time.
            REQUEST_CAMERA -> (data?.extras?.get("data") as? Bitmap)?.let { photo ->
                val file = File(activity.cacheDir, "profile_picture.jpg")
                file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                listener.onImagePicked(Uri.fromFile(file))
            } ?: listener.onImagePickFailed()
        }
    }

    companion object {
        /**
         * The host must pass these codes through unchanged, because any other code is ignored
         * here.
         */
        const val REQUEST_GALLERY = 4101
        const val REQUEST_CAMERA = 4102
    }
}
