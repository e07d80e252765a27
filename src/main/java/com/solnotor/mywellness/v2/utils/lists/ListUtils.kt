package com.solnotor.mywellness.v2.utils.lists

object ListUtils {
    /** The latest entry of a list kept oldest first, or null when it is null or empty. */
    fun <T> latestOrNull(list: List<T>?): T? = list?.lastOrNull()
}
