/*
 * A FrameLayout inflates a layout with left and right slot containers and places one InfoModule's
 * view into each. Call setBoxInfoLeft or setBoxInfoRight before the matching update method. Until
 * a side has a module, its update logs an error through AnalyticsTracker and changes nothing. The
 * Int overloads convert to Float and delegate to the Float versions.
 */
package com.solnotor.mywellness.ui.chart.hr.box

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solnotor.mywellness.ui.LayoutIds
import com.solnotor.mywellness.ui.ViewIds
import com.solnotor.mywellness.util.android.logging.extensions.AnalyticsTracker
import com.solnotor.mywellness.ui.chart.hr.box.modules.InfoModule

class HRInfoBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var leftModule: InfoModule? = null
    private var rightModule: InfoModule? = null

    init {
        inflate(context, LayoutIds.hrInfoBoxView, this)
    }

    private fun inflateModule(container: ViewGroup, module: InfoModule) {
        // Clearing the container first means that setting a new module replaces the old view
        // instead of stacking beside it.
        container.removeAllViews()
        // inflateView also runs bindViews, so the module's labels hold their first text before the
        // view is attached.
        container.addView(module.inflateView(container.context))
    }

    fun updateLeftValue(updatedValue: Float) {
        // A side with no module yet is reported rather than thrown.
        if (leftModule != null)
            leftModule?.updateValue(updatedValue)
        else
            AnalyticsTracker.logError(this, "HRInfoBoxView LEFT module isn't already set, its value couldn't be updated")
    }

    fun updateLeftValue(updatedValue: Int) = updateLeftValue(updatedValue.toFloat())

    fun updateRightValue(updatedValue: Int) = updateRightValue(updatedValue.toFloat())

    fun updateRightValue(updatedValue: Float) {
        if (rightModule != null)
            rightModule?.updateValue(updatedValue)
        else
            AnalyticsTracker.logError(this, "HRInfoBoxView RIGHT module isn't already set, its value couldn't be updated")
    }

    fun setBoxInfoLeft(module: InfoModule) {
        val  containerLeft = findViewById<FrameLayout>(ViewIds.hrBoxInfo_left)
        inflateModule(containerLeft, module)
        // The module is stored only after inflation, so its lateinit view is set by the time
        // updateValue uses it.
        leftModule = module
    }

    fun setBoxInfoRight(module: InfoModule) {
        val containerRight = findViewById<FrameLayout>(ViewIds.hrBoxInfo_right)
        inflateModule(containerRight, module)
        rightModule = module
    }
}
