package com.solnotor.mywellness.api.service.rest.model

import java.util.Date

// Value types of the api/service request bodies. Gson writes a constant by its name; the requests
// set none of them, so no constants are listed.
enum class BodyPart
enum class MovementCategory
enum class PhysicalActivityType
enum class SearchContext
enum class SearchType
enum class SortCriteria
enum class SortField

// Payloads of the date-aware readers: Gson reads their Date fields with the adapter the reader is
// given.
class TokenData(val token: String? = null, val expiresOn: Date? = null)
class TokenDetails(val token: String? = null, val expiresOn: Date? = null)
class SessionData(val sessionId: String? = null, val startedOn: Date? = null)
class FacilityData(val facilityId: String? = null, val updatedOn: Date? = null)
