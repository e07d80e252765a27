package com.solnotor.mywellness.data.resource.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.sdk.android.arch.core.Resource

/** Observation and merging of LiveData, under the names the screens call. */
object LiveDataMerger {
    fun <T> observe(data: LiveData<Resource<T>>, owner: LifecycleOwner, callback: DataCallback<T>) = data.observe(owner, callback)

    fun <T> observeResource(data: LiveData<Resource<T>>, owner: LifecycleOwner, callback: DataCallback<T>) = data.observe(owner, callback)

    fun <T> observeWith(data: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) = data.observe(owner, observer)

    /** Emits both latest values once each source has a non-null one. */
    fun <A, B> merge(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> = combine2(a, b) { x, y -> Pair(x!!, y!!) }
}

fun <T> LiveData<Resource<T>>.observeResource(owner: LifecycleOwner, callback: DataCallback<T>) = observe(owner, callback)

fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner) { block(it) }

fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner) { block(it) }

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, block: (T & Any) -> Unit) = observe(owner) { it?.let(block) }

/** Every value of this LiveData and of [others], in the order they arrive. */
fun <T> LiveData<T>.merge(vararg others: LiveData<out T>): LiveData<T> = MediatorLiveData<T>().also { merged ->
    (listOf(this) + others).forEach { source -> merged.addSource(source) { merged.value = it } }
}

/** The three latest values, once each source has a non-null one. */
fun <A, B, C> LiveData<A>.merge(b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A, B, C>> =
    combine3(this, b, c) { x, y, z -> Triple(x!!, y!!, z!!) }

fun <A, B> LiveData<A>.pairWith(b: LiveData<B>): LiveData<Pair<A?, B?>> = combine2(this, b) { x, y -> Pair(x, y) }

/** The three latest values on every change of any source, nulls included. */
fun <A, B, C> LiveData<A>.tripleWith(b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A?, B?, C?>> =
    combine3(this, b, c, predicate = { _, _, _ -> true }) { x, y, z -> Triple(x, y, z) }

fun <A, B> LiveData<Resource<A>>.zipPair(other: LiveData<Resource<B>>) = zipPair(this, other)

@Suppress("UNCHECKED_CAST")
@JvmName("combineAllOf")
fun combineAll(datas: Array<out LiveData<out Resource<*>>>): LiveData<Resource<Array<Any?>>> =
    combineAll(*datas) as LiveData<Resource<Array<Any?>>>
