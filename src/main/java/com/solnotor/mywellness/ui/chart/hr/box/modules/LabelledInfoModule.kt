package com.solnotor.mywellness.ui.chart.hr.box.modules

import android.view.View
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.ui.LayoutIds
import com.solnotor.mywellness.ui.ViewIds

/**
 Generic UI implementation for simple modules made of a top and a bottom label.<br></br>
 Extensions of this class could only implement the updateValue method to update the text of the value's label.
 <br></br><br></br>

 @param topText
 *
 * The value to be set as a label in the top section
 * @param bottomText
 *
 * The value to be set as a label in the bottom section

 @see [InfoModule](com.solnotor.mywellness.ui.chart.hr.box.modules.InfoModule)
 */
abstract class LabelledInfoModule(private val topText: String?, private val bottomText: String?): InfoModule(LayoutIds.hrInfoBoxLabelledModule) {

    /**
     * Runs on every inflateView, so re-inflating shows the constructor texts again, not the last
     * updated value.
     */
    override fun bindViews(view: View) {
        val tv_value = view.findViewById<MyWellnessTextView>(ViewIds.hrInfoBoxTopLabel)
        // A null text shows as an empty label instead of "null".
        tv_value.text = if (topText != null) topText else ""

        val tv_caption = view.findViewById<MyWellnessTextView>(ViewIds.hrInfoBoxBottomLabel)
        tv_caption.text = if (bottomText != null) bottomText else ""
    }
}
