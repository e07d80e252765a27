/*
 * Names UserRepository as UserFacilityRepository; it is the same class, with nothing added.
 */
package com.solnotor.mywellness.user.repository

typealias UserFacilityRepository = UserRepository
