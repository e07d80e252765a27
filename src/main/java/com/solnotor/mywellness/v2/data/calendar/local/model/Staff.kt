package com.solnotor.mywellness.v2.data.calendar.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A staff member who holds calendar events; id is the staff id. */
open class Staff() : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var imageUrl: String? = null

    val staffId: String get() = id

    constructor(other: Staff) : this() {
        id = other.id
        name = other.name
        imageUrl = other.imageUrl
    }
}
