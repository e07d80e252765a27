/*
 * Receives the picked image's Uri, or a call when picking fails.
 */
package com.solnotor.mywellness.platform.android.media.image.picker

import android.net.Uri

interface ImagePickerListener {
    fun onImagePickFailed()
    fun onImagePicked(imageUri: Uri)
}
