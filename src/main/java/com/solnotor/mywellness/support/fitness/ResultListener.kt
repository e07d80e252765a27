/*
 * Callback that passes a request code back to the object that issued the request.
 */
package com.solnotor.mywellness.support.fitness

interface ResultListener {
    fun onRequestResult(requestCode: Int)
}
