/*
 * Exposes the data layer's LiveDataMerger under this package's name.
 */
package com.solnotor.mywellness.utils.extensions.livedata

typealias LiveDataMerger = com.solnotor.mywellness.data.resource.util.LiveDataMerger
