/*
 * Stores a user record in Realm as six string fields: id, staffId, first and last name, email and
 * picture URL. The no-argument constructor gives every field a default, and the copy constructor
 * builds on it by copying each field from another User. equals, hashCode and toString all use the
 * same six fields, so two users with identical field values compare equal and print alike.
 */
package com.solnotor.mywellness.v2.data.messenger.local.model

import io.realm.RealmObject

/**
 * User class
 */
open class User : RealmObject {

    /**
     * The unique id of the user
     */
    var id: String
    /**
     * The staff id of the user
     */
    var staffId: String
    /**
     * User's first name
     */
    var firstName: String
    /**
     * User's last name
     */
    var lastName: String
    /**
     * User's email
     */
    var email: String
    /**
     * The user picture url
     */
    var pictureUrl: String

    /**
     * Every field starts as an empty string, so no field is ever left unset; the copy constructor
     * runs this first and then overwrites all six.
     */
    constructor() {
        this.id = ""
        this.staffId = ""
        this.firstName = ""
        this.lastName = ""
        this.email = ""
        this.pictureUrl = ""
    }

    /**
     * Create a deepcopy of User
     *
     * @param copyFrom a user to deepcopy
     */
    constructor(copyFrom: User) : this() {
        this.id = copyFrom.id
        this.staffId = copyFrom.staffId
        this.firstName = copyFrom.firstName
        this.lastName = copyFrom.lastName
        this.email = copyFrom.email
        this.pictureUrl = copyFrom.pictureUrl
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares runtime classes instead of using `is`, so an instance of any subclass
        // never equals a plain User, even when all six fields match.
        if (javaClass != other?.javaClass) return false

        other as User

        if (id != other.id) return false
        if (staffId != other.staffId) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (email != other.email) return false
        if (pictureUrl != other.pictureUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // This folds the six fields in the same order that equals checks them, with result = 31 *
        // result + next, so users that are equal always get the same hash.
        var result = id.hashCode()
        result = 31 * result + staffId.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + pictureUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(id='$id', staffId='$staffId', firstName='$firstName', lastName='$lastName', email='$email', pictureUrl=$pictureUrl)"
    }
}
