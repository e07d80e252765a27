/*
 * Null-aware emptiness check: null and empty collections both give false.
 */
package com.solnotor.mywellness.utils

object CollectionUtils {
    fun isNotEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()
}
