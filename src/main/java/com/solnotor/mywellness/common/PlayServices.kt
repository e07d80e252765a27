package com.solnotor.mywellness.common

import android.content.Context
import com.solnotor.mywellness.playservices.hasFrameworkApiServices

/**
 * Exposes the context extension hasFrameworkApiServices as a plain function taking the context.
 */
fun hasFrameworkApiServices(context: Context) = context.hasFrameworkApiServices()
