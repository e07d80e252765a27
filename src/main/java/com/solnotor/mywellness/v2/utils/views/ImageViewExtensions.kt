/*
 * Wraps Picasso so an ImageView loads from a URL, URI or resource, optionally with
 * transformations, a placeholder, a callback, or crop, fit and resize rules. Each helper builds a
 * request from Picasso.get() and ends it with into(this), so the load runs asynchronously and
 * fills this view. Callback variants report success or failure.
 */
package com.solnotor.mywellness.v2.utils.views

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

fun ImageView.load(url: String) {
    Picasso.get().load(url).into(this)
}

fun ImageView.load(uri: Uri) {
    Picasso.get().load(uri).into(this)
}

fun ImageView.load(resId: Int, transforms: MutableList<Transformation> = arrayListOf()) {
    Picasso.get().load(resId).transform(transforms).into(this)
}

fun ImageView.load(url: String, transforms: List<Transformation>) =
    Picasso.get().load(url).transform(transforms).into(this)

fun ImageView.loadCenter(url: String, callback: Callback) {
    // fit() defers the load until the view is measured, and centerCrop() fills the view and trims
    // the overflow.
    Picasso.get().load(url).fit().centerCrop().into(this, callback)
}

fun ImageView.loadCenter(url: String, transforms: MutableList<Transformation> = arrayListOf()) {
    Picasso.get().load(url).fit().centerCrop().transform(transforms).into(this)
}

fun ImageView.loadCenterInsideDimen(
    url: String,
    withDimenId: Int,
    heightDimenId: Int,
    transforms: MutableList<Transformation> = arrayListOf()
) {
    // Target pixel sizes come from dimension resources, and centerInside() scales the image to fit
    // wholly inside them.
    Picasso.get().load(url)
        .resizeDimen(withDimenId, heightDimenId)
        .centerInside()
        .transform(transforms)
        .into(this)
}

fun ImageView.loadCenterInside(
    url: String,
    width: Int,
    height: Int,
    transforms: MutableList<Transformation> = arrayListOf(),
    callback: Callback = object : Callback {
        override fun onSuccess() {}
        override fun onError(e: Exception) {}
    }
) {
    Picasso.get().load(url)
        .resize(width, height)
        .centerInside()
        .transform(transforms)
        .into(this, callback)
}

fun ImageView.load(url: String, callback: Callback) =
    Picasso.get().load(url).into(this, callback)

fun ImageView.load(
    url: String,
    width: Int,
    height: Int,
    @DrawableRes placeholderResId: Int = 0,
    callback: Callback = object : Callback {
        override fun onSuccess() {}
        override fun onError(e: Exception) {}
    }
) {
    val request = Picasso.get().load(url)
    // 0 means no placeholder is set.
    if (placeholderResId != 0) {
        request.placeholder(placeholderResId)
    }
    // a height of 0 keeps the aspect ratio
    request.resize(width, 0)
        .into(this, callback)
}

fun ImageView.load(url: String?, placeholderImage: Int, transforms: List<Transformation> = listOf()) =
    if(url.isNullOrEmpty()){
        Picasso.get().load(placeholderImage).placeholder(placeholderImage).transform(transforms).into(this)
    }
    else{
        Picasso.get().load(url).placeholder(placeholderImage).transform(transforms).into(this)
    }

fun ImageView.loadUrl(url: String?, @DrawableRes placeholder: Int = 0) {
    // With no placeholder, a null or empty URL leaves the view unchanged; otherwise the
    // placeholder overload shows the placeholder for such a URL.
    if (placeholder == 0) { if (!url.isNullOrEmpty()) load(url) } else load(url, placeholder)
}
