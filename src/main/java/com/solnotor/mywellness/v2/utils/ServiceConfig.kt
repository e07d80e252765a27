package com.solnotor.mywellness.v2.utils

/** The client settings the services are built with. */
object ServiceConfig {
    val DEFAULT = AppUtils
}
