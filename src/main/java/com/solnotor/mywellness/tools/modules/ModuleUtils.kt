package com.solnotor.mywellness.tools.modules

import android.content.Context
import com.solnotor.mywellness.R

/** The optional modules of a build are named in the enabled_modules array. */
object ModuleUtils {
    @JvmStatic fun isModuleEnabled(context: Context, module: String): Boolean =
        context.resources.getStringArray(R.array.enabled_modules).contains(module)
}
