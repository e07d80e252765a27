package com.solnotor.mywellness.v2.data.messenger.local.model

import io.realm.RealmObject

/**
 * **MessengerExtData** is a key/value pair stored in Realm.
 */
open class MessengerExtData : RealmObject {

    var key: String
    var value: String

    /**
     * Create a key/value object
     *
     * @param key the key
     * @param value the value
     */
    constructor(key: String, value: String) : this() {
        this.key = key
        this.value = value
    }

    /**
     * Realm needs a no-arg constructor; empty strings keep both non-null fields set before the
     * other constructors assign them.
     */
    constructor() {
        this.key = ""
        this.value = ""
    }

    /**
     * Create a deepcopy of MessengerExtData
     *
     * @param copyFrom a MessengerExtData to deepcopy
     */
    constructor(copyFrom: MessengerExtData) : this() {
        this.key = copyFrom.key
        this.value = copyFrom.value
    }

    /**
     * Equal when key and value both match; since both are var, changing one after insertion into a
     * hash set breaks lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessengerExtData

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal pairs always hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessengerExtData(key='$key', value='$value')"
    }
}
