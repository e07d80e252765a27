/*
 * Callback that the standings views call once their loading has finished, including after errors.
 */
package com.solnotor.mywellness.challengenew.widget

interface LoadListener {
    fun onLoadComplete()
}
