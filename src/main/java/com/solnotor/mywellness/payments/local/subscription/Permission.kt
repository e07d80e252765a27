package com.solnotor.mywellness.payments.local.subscription

/** Access to contents of one execution mode, e.g. Live or OnDemand. */
data class Permission(val executionMode: String = "", val physicalActivityId: String? = null)
