package com.solnotor.mywellness.v2.data.messenger.local.model

import io.realm.RealmObject

/**
 * Realm object wrapping a single string value
 */
open class MessengerRealmString : RealmObject {

    var value: String

    /**
     * Create a wrapper for the given string
     *
     * @param value the string
     */
    constructor(value: String) : this() {
        this.value = value
    }

    constructor() {
        this.value = ""
    }

    /**
     * Wrappers holding equal strings are equal, and hashCode is the string's hash, so hash-based
     * collections stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessengerRealmString

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
