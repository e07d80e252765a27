/*
 * Gives this package the data-layer LiveDataMerger under the same name.
 */
package com.solnotor.mywellness.app.utils.livedata

typealias LiveDataMerger = com.solnotor.mywellness.data.resource.util.LiveDataMerger
