package com.solnotor.mywellness.data.resource.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus

/**
 * MediatorLiveData.addResource adds [data] as a source of this MediatorLiveData and posts its data
 * once it succeeds. <br/>
 *
 * @param data the source LiveData
 * @param loading an optional LiveData that will be set to true when the [data] is loading something and false, otherwise.
 * @param error an optional LiveData that will be set to a {true to "error's message"} pair when an error occurred and a
 * {false to "message"} pair when no error occurred.
 */
fun <T> MediatorLiveData<T>.addResource(
    data: LiveData<Resource<T?>>,
    loading: MutableLiveData<Boolean>? = null,
    error: MutableLiveData<Pair<Boolean, String?>>? = null
) {
    // addSource must run on the main thread; a null resource reports an error with a null message
    // and leaves loading unchanged.
    this.addSource(data) { resource ->
        resource?.let {
            // Every non-null resource first sets loading to true; the branches below then
            // overwrite it.
            loading?.value = true

            when (it.status) {
                ResourceStatus.LOADING -> {
                    loading?.value = true
                    error?.value = Pair(false, resource.message)
                }
                ResourceStatus.SUCCESS -> {
                    loading?.value = false
                    error?.value = Pair(false, resource.message)
                    // loading and error are set synchronously, but the data is posted and arrives
                    // on the main thread later; several quick successes may deliver only the last
                    // one.
                    postValue(it.data)
                }
                ResourceStatus.ERROR -> {
                    loading?.value = false
                    error?.value = Pair(true, resource.message)
                }
            }
        } ?: error?.setValue(Pair(true, null))

    }
}

/**
 * MediatorLiveData.addResourceMapped adds [data] as a source of this MediatorLiveData and posts the
 * mapped data once it succeeds. <br/>
 *
 * @param data the source LiveData
 * @param loading an optional LiveData that will be set to true when the [data] is loading something and false, otherwise.
 * @param error an optional LiveData that will be set to a {true to "error's message"} pair when an error occurred and a
 * {false to "message"} pair when the [data] succeeds.
 * @param onSuccess a simple map that will be called once the [data] succeeds
 */
fun <I, O> MediatorLiveData<O>.addResourceMapped(
    data: LiveData<Resource<I?>>,
    loading: MutableLiveData<Boolean>? = null,
    error: MutableLiveData<Pair<Boolean, String?>>? = null,
    onSuccess: (I) -> O
) {
    this.addSource(data) { resource ->
        resource?.let {
            loading?.value = true

            when (it.status) {
                // Unlike addResource, loading leaves error untouched.
                ResourceStatus.LOADING -> {
                    loading?.value = true
                }
                ResourceStatus.SUCCESS -> {
                    loading?.value = false
                    error?.value = Pair(false, resource.message)

                    // Throws if a success resource carries null data.
                    postValue(onSuccess(it.data!!))
                }
                ResourceStatus.ERROR -> {
                    loading?.value = false
                    error?.value = Pair(true, resource.message)
                }
            }
        } ?: error?.setValue(Pair(true, null))

    }
}

/**
 * MediatorLiveData.addResourceNoPost adds [data] as a source of this MediatorLiveData without
 * posting anything on it: the callbacks are invoked instead. <br/>
 *
 * @param data the source LiveData
 * @param onLoading called with true when the [data] is loading something and false, otherwise.
 * @param onError called with a {false to "message"} pair while the [data] is loading or once it succeeds, and with a
 * {true to null} pair when the [data] emits no resource.
 * @param onSuccess called once the [data] succeeds. It is up to you to post on the [MediatorLiveData].
 */
fun <I, O> MediatorLiveData<O>.addResourceNoPost(
    data: LiveData<Resource<I?>>,
    onLoading: (Boolean) -> Unit,
    onError: (I?, Pair<Boolean, String?>) -> Unit,
    onSuccess: (I) -> Unit
) {
    this.addSource(data) { resource ->
        resource?.let {
            // onLoading is first called with false, so a loading resource reports false and then
            // true.
            onLoading(false)

            when (it.status) {
                ResourceStatus.LOADING -> {
                    onLoading(true)
                    onError(resource.data, Pair(false, resource.message))
                }
                ResourceStatus.SUCCESS -> {
                    onLoading(false)
                    onError(resource.data, Pair(false, resource.message))

                    // Unchecked cast: a success with null data reaches onSuccess as null.
                    onSuccess(it.data as I)
                }
                // Errors call only onLoading(false); onError is not called here.
                ResourceStatus.ERROR -> {
                    onLoading(false)
                }
            }
        } ?: onError(null, Pair(true, null))
    }
}

fun <A, B, C, D> combine3(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    transform: (A?, B?, C?) -> Unit = { _, _, _ -> },
    predicate: (A?, B?, C?) -> Boolean = { first, second, third -> first != null && second != null && third != null },
    result: (A?, B?, C?) -> D
): LiveData<D> {

    val mediatorLiveData = MediatorLiveData<D>()

    fun recompute() {
        // transform runs on every emission, even when the predicate rejects the values.
        transform(a.value, b.value, c.value)
        // Reads the current value of every source rather than the emitted one; the default
        // requires all three non-null.
        if (predicate(a.value, b.value, c.value))
            // Posting collapses quick successive emissions into the last result.
            mediatorLiveData.postValue(result(a.value, b.value, c.value))
    }

    mediatorLiveData.addSource(a) { recompute() }
    mediatorLiveData.addSource(b) { recompute() }
    mediatorLiveData.addSource(c) { recompute() }

    return mediatorLiveData
}

fun <A, B, C> combine2(
    a: LiveData<A>,
    b: LiveData<B>,
    transform: (A?, B?) -> Unit = { _, _ -> },
    predicate: (A?, B?) -> Boolean = { first, second -> first != null && second != null },
    result: (A?, B?) -> C
): LiveData<C> {

    val mediatorLiveData = MediatorLiveData<C>()

    fun recompute() {
        transform(a.value, b.value)
        // The default predicate requires both values non-null.
        if (predicate(a.value, b.value))
            mediatorLiveData.postValue(result(a.value, b.value))
    }

    mediatorLiveData.addSource(a) { recompute() }
    mediatorLiveData.addSource(b) { recompute() }

    return mediatorLiveData

}

/**
 * Observes once and then removes the observer from the livedata.
 */
fun <T> LiveData<T>.observeSingle(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // The wrapped observer runs before removal; if the owner is destroyed first, LiveData
            // removes the observer without any call.
            observer.onChanged(value)
            removeObserver(this)
        }

    })
}

/**
 * Zips two resources together to produce a new one whose success value is a pair of
 * the two data values and whose status is:
 * - loading if either of the source resources are loading
 * - error if either of the source resources have an error
 * - success otherwise.
 */
fun <A, B> zipPair(dataA: LiveData<Resource<A>>, dataB: LiveData<Resource<B>>): LiveData<Resource<Pair<A, B>>> {

    val result = MediatorLiveData<Resource<Pair<A, B>>>()
    val lock = Any()

    var resourceA: Resource<A>? = null
    var resourceB: Resource<B>? = null

    var loading = false

    fun dispatchResult() {

        // Setting value requires the main thread; the lock only keeps dispatches one at a time.
        synchronized(lock) {

            // A source that has not emitted yet counts as loading; this return exits
            // dispatchResult, not only the run block.
            val a = resourceA ?: run {
                result.value = Resource.loading()
                return
            }

            val b = resourceB ?: run {
                result.value = Resource.loading()
                return
            }

            if (a.status == ResourceStatus.SUCCESS && b.status == ResourceStatus.SUCCESS) {
                // Throws if a success resource carries null data.
                result.value = Resource.success(Pair(a.data!!, b.data!!))
            } else if (a.status == ResourceStatus.ERROR || b.status == ResourceStatus.ERROR) {
                // Partial data is attached to the error only when every source carries data;
                // otherwise the error data is null. The message is always an empty string.
                val errorData = if (a.data != null && b.data != null)
                    Pair(a.data!!, b.data!!)
                else null
                result.value = Resource.error("", errorData)
            } else if (!loading) {
                // Enforce that we are loading at least once
                loading = true
                result.value = Resource.loading()
            }
        }
    }

    result.addSource(dataA) { resource ->
        resourceA = resource
        dispatchResult()
    }

    result.addSource(dataB) { resource ->
        resourceB = resource
        dispatchResult()
    }

    return result
}

/**
 * Zips three resources together to produce a new one whose success value is a triple of
 * the three data values and whose status is:
 * - loading if any of the source resources are loading
 * - error if any of the source resources have an error
 * - success otherwise.
 */
fun <A, B, C> zipTriple(dataA: LiveData<Resource<A>>, dataB: LiveData<Resource<B>>, dataC: LiveData<Resource<C>>): LiveData<Resource<Triple<A, B, C>>> {

    val result = MediatorLiveData<Resource<Triple<A, B, C>>>()
    val lock = Any()

    var resourceA: Resource<A>? = null
    var resourceB: Resource<B>? = null
    var resourceC: Resource<C>? = null

    var loading = false

    fun dispatchResult() {

        synchronized(lock) {

            val a = resourceA ?: run {
                result.value = Resource.loading()
                return
            }

            val b = resourceB ?: run {
                result.value = Resource.loading()
                return
            }

            val c = resourceC ?: run {
                result.value = Resource.loading()
                return
            }

            if (a.status == ResourceStatus.SUCCESS && b.status == ResourceStatus.SUCCESS && c.status == ResourceStatus.SUCCESS) {
                result.value = Resource.success(Triple(a.data!!, b.data!!, c.data!!))
            } else if (a.status == ResourceStatus.ERROR || b.status == ResourceStatus.ERROR || c.status == ResourceStatus.ERROR) {
                val errorData = if (a.data != null && b.data != null && c.data != null)
                    Triple(a.data!!, b.data!!, c.data!!)
                else null
                result.value = Resource.error("", errorData)
            } else if (!loading) {
                // Enforce that we are loading at least once
                loading = true

                result.value = Resource.loading()
            }
        }
    }

    result.addSource(dataA) { resource ->
        resourceA = resource
        dispatchResult()
    }

    result.addSource(dataB) { resource ->
        resourceB = resource
        dispatchResult()
    }

    result.addSource(dataC) { resource ->
        resourceC = resource
        dispatchResult()
    }

    return result
}

/**
 * Zips any number of resources together to produce a new one whose success value is an array of the data values and
 * whose status is:
 * - loading if any of the source resources are loading
 * - error if any of the source resources have an error
 * - success otherwise.
 */
fun combineAll(vararg datas: LiveData<out Resource<*>>): LiveData<Resource<Array<Any>>> {

    val result = MediatorLiveData<Resource<Array<Any>>>()
    val lock = Any()

    var loading = false

    val values = arrayOfNulls<Resource<*>>(datas.size)

    fun dispatchResult() {
        synchronized(lock) {
            // The return inside run leaves dispatchResult entirely, so the first source that has
            // not emitted yet turns the result into loading and nothing else is checked.
            val resources = values.map { it ?: run {
                result.value = Resource.loading()
                return
            }}
            if (resources.all { it.status == ResourceStatus.SUCCESS }) {
                result.value = Resource.success(resources.map { it.data!! }.toTypedArray())
            } else if (resources.any { it.status == ResourceStatus.ERROR }) {
                val errorData = if (resources.all { it.data != null })
                    resources.map { it.data!! }.toTypedArray()
                else null
                result.value = Resource.error("", errorData)
            } else if (!loading) {
                // Enforce that we are loading at least once
                loading = true
                result.value = Resource.loading()
            }
        }
    }

    // With no sources nothing is ever emitted. Success arrays keep the vararg order: with three
    // sources, index 1 holds the data of the second one.
    datas.forEachIndexed { index, resource ->
        result.addSource(resource) {
            values[index] = it as Resource<Any>
            dispatchResult()
        }
    }

    return result
}

/**
 * Posts the result of [onSuccess] on this MediatorLiveData whenever [predicate] accepts the current
 * resources of [dataA] and [dataB].
 */
fun <A, B, C> MediatorLiveData<C>.zipResources(
    dataA: LiveData<Resource<A>>,
    dataB: LiveData<Resource<B>>,
    predicate: (Resource<A>?, Resource<B>?) -> Boolean,
    onLoading: (Boolean) -> Unit,
    onError: (Any?, Pair<Boolean, String?>) -> Unit,
    onSuccess: (A?, B?) -> C
) {
    var valueA: A? = null
    var valueB: B? = null

    fun call() {
        // The predicate sees the current resources, while onSuccess gets the last successful data
        // of each source, which stays null until that source first succeeds.
        if (predicate(dataA.value, dataB.value)) {
            postValue(onSuccess(valueA, valueB))
        }
    }

    // Both sources share onLoading and onError, so the latest emission from either one sets the
    // reported state.
    this.addResourceNoPost(dataA as LiveData<Resource<A?>>, onLoading, onError) {
        valueA = it
        call()
    }

    this.addResourceNoPost(dataB as LiveData<Resource<B?>>, onLoading, onError) {
        valueB = it
        call()
    }
}
