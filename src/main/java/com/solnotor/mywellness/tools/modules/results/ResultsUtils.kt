package com.solnotor.mywellness.tools.modules.results

import android.content.Context
import android.content.Intent

/** Opens the results screens. */
object ResultsUtils {
    /** The new results screen, ResultsActivity (named here, as its module may be left out of a build). */
    @JvmStatic fun openNewResults(context: Context) =
        context.startActivity(Intent().setClassName(context, "com.solnotor.mywellness.results.features.ResultsActivity"))
}
