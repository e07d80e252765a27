package com.solnotor.mywellness.sdk.android.login.ui.utils

import android.os.Parcel
import android.os.Parcelable

/** Where a profile picture is taken from; passed between dialogs as a Parcelable. */
enum class ImageSources : Parcelable {
    CAMERA,
    PHOTO_LIBRARY;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSources> {
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ImageSources>(size)
        }
    }
}
