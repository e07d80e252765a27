package com.solnotor.mywellness.v2.data.calendar.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A facility as the calendar shows it, with the chain it belongs to. */
open class Facility2() : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var chainFacilityId: String = ""
    var name: String = ""

    constructor(other: Facility2) : this() {
        id = other.id
        chainFacilityId = other.chainFacilityId
        name = other.name
    }
}
