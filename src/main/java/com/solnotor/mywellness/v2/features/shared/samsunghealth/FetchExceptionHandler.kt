/*
 * Coroutine exception handler for the Samsung Health fetch: uncaught exceptions from a coroutine
 * using it are printed as a stack trace and go no further.
 */
package com.solnotor.mywellness.v2.features.shared.samsunghealth

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FetchExceptionHandler(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
