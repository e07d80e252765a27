/*
 * Holds a storage and a service given at construction and exposes both to subclasses only, as
 * read-only protected fields.
 */
package com.solnotor.mywellness.data.repository.base

import com.solnotor.mywellness.data.repository.base.service.Service
import com.solnotor.mywellness.data.repository.base.storage.Storage

abstract class BaseRepository<out T : Storage, out Y : Service>(storage: T, service: Y) {
    protected val storage: T
    protected val service: Y

    init {
        this.storage = storage
        this.service = service
    }
}
