/*
 * Exposes the resource util LiveDataMerger under this package unchanged.
 */
package com.solnotor.mywellness.shared.utils.livedata

typealias LiveDataMerger = com.solnotor.mywellness.data.resource.util.LiveDataMerger
