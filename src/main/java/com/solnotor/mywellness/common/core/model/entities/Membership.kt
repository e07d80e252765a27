package com.solnotor.mywellness.common.core.model.entities

/** The facility that the user's account membership names. */
data class Membership(val id: String, val name: String)
