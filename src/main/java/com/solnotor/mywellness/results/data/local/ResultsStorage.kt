/*
 * Implements Storage for results without holding data, so clear() does nothing.
 */
package com.solnotor.mywellness.results.data.local

import com.solnotor.mywellness.data.repository.base.storage.Storage

class ResultsStorage : Storage {
    override fun clear() {}
}
