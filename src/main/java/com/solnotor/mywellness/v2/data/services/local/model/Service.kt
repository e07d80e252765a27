package com.solnotor.mywellness.v2.data.services.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A bookable service of a facility (personal training, consultation ...). */
open class Service() : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var facilityId: String = ""
    var name: String = ""
    var description: String? = null

    constructor(other: Service) : this() {
        id = other.id
        facilityId = other.facilityId
        name = other.name
        description = other.description
    }
}

/** Stored with a service in the service storage's Realm module. */
open class ServiceInfo : RealmObject()

/** Stored with a service in the service storage's Realm module. */
open class ServiceLocation : RealmObject()

/** Stored with a service in the service storage's Realm module. */
open class ServiceResource : RealmObject()
