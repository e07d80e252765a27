/*
 * Exposes the data model LocalChanges under this storage package unchanged.
 */
package com.solnotor.mywellness.storage.local.changes

typealias LocalChanges = com.solnotor.mywellness.data.model.changes.LocalChanges
