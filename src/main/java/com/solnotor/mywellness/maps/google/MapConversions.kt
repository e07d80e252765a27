package com.solnotor.mywellness.maps.google

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.solnotor.mywellness.position.Position

fun LatLng.toPosition(): Position {
    return Position(latitude, longitude)
}

fun Position.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * Needs a positive intrinsic size. createBitmap throws if width or height is zero or -1, as with
 * drawables that have no intrinsic size.
 */
fun Drawable.vectorToBitmapDescriptor(): BitmapDescriptor {
    // Also overwrites this drawable's bounds. Without bounds, draw paints into an empty rect.
    this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight);

    //Create an empty bitmap with the right size
    val bitmap = Bitmap.createBitmap(this.intrinsicWidth, this.intrinsicHeight, Bitmap.Config.ARGB_8888)

    //Get a canvas to draw the drawable into the bitmap
    val canvas = Canvas(bitmap);

    //Draw the drawable to canvas
    this.draw(canvas);

    //Create the bitmap descriptor
    return BitmapDescriptorFactory.fromBitmap(bitmap);
}
