/*
 * Contract for objects built by InterfaceFactory, initialised once with a Context after creation.
 */
package com.solnotor.mywellness.v2.utils.factory

import android.content.Context

interface Initializable {
    fun onCreate(context: Context)
}
