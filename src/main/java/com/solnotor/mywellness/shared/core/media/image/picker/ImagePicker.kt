/*
 * Exposes the platform media ImagePicker under this shared package unchanged.
 */
package com.solnotor.mywellness.shared.core.media.image.picker

typealias ImagePicker = com.solnotor.mywellness.platform.android.media.image.picker.ImagePicker
