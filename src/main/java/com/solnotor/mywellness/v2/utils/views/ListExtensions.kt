package com.solnotor.mywellness.v2.utils.views

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Replaces every "f4v" anywhere in the string, not just the extension, e.g. "clip.f4v" becomes
 * "clip.mp4".
 */
fun String.replaceVideoExtension() =
    this.replace("f4v", "mp4")

/**
 * Exactly seven days counts as older. A timestamp in the future never does.
 */
fun Long.isOlderThanWeek() =
    Calendar.getInstance().timeInMillis - this >= TimeUnit.DAYS.toMillis(7L)

fun <T> List<T>.firstOrNull(): T? = if (isEmpty()) null else get(0)

/** Adds [value] to the list kept under [key], making the list on first use. */
fun <K, V> MutableMap<K, MutableList<V>>.add(key: K, value: V) {
    getOrPut(key) { mutableListOf() }.add(value)
}

fun <K, V> MutableMap<K, MutableList<V>>.addAll(key: K, values: Collection<V>) {
    getOrPut(key) { mutableListOf() }.addAll(values)
}
