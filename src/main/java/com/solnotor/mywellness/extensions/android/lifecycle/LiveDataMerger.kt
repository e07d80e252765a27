/*
 * Makes the data.resource.util LiveDataMerger reachable here under the same name.
 */
package com.solnotor.mywellness.extensions.android.lifecycle

typealias LiveDataMerger = com.solnotor.mywellness.data.resource.util.LiveDataMerger
