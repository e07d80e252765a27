package com.solnotor.mywellness.ui.chart.hr.box.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
Base class describing a general information module.
<br/><br/>

@param layoutId The identifier for the layout that has to be used to inflate the module's content
 */
abstract class InfoModule(private val layoutId: Int) {
    /**
     * Assigned by inflateView. Reading it earlier throws, so updateValue must come after
     * inflation.
     */
    lateinit var view: View

    fun inflateView(ctx: Context): View {
        val inflater = LayoutInflater.from(ctx)
        // Inflated without a parent, so the root's layout params are not applied. Every call
        // replaces view with a new instance.
        view = inflater.inflate(layoutId, null)
        bindViews(view)
        return view
    }

    /**
     * This method MUST be implemented to get references to the view's UI elements
     */
    abstract fun bindViews(view: View)

    /**
     * This method MUST be implemented to update the value shown in the info box

     * @param value The value to be set
     */
    abstract fun updateValue(value: Float?)
}
