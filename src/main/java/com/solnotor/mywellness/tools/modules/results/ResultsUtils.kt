/*
 * Starts ResultsActivity with a plain explicit intent from the caller's context, with no extras or
 * flags.
 */
package com.solnotor.mywellness.tools.modules.results

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.results.features.ResultsActivity

/** Opens the results screens. */
object ResultsUtils {
    @JvmStatic fun openNewResults(context: Context) = context.startActivity(Intent(context, ResultsActivity::class.java))
}
