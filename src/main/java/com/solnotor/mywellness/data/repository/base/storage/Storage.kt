/*
 * Contract for storages: every implementation must provide a clear operation.
 */
package com.solnotor.mywellness.data.repository.base.storage

interface Storage {
    fun clear()
}
