package com.solnotor.mywellness.services.api.common.model

/** A property of a performed exercise as the result screens show it: its name and its value, formatted (HTML). */
class DisplayProperty(val type: PropertyType? = null, val name: String? = null, val formattedDisplayValue: String? = null)
