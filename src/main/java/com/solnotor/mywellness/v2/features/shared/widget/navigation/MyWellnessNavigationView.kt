package com.solnotor.mywellness.v2.features.shared.widget.navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor

/**
 * The bottom bar of the home screen: one tab per [Item]. Tapping a tab, or selecting it by id,
 * marks it in the primary colour and hands it to the listener.
 */
class MyWellnessNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    data class Item(val id: String, val title: String, @DrawableRes val icon: Int = 0)

    private var items: List<Item> = emptyList()
    private var listener: ((Item) -> Unit)? = null

    var selectedItemId: String? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: (Item) -> Unit) {
        this.listener = listener
    }

    fun setItems(items: List<Item>) {
        this.items = items
        removeAllViews()
        items.forEach { item ->
            addView(TextView(context).apply {
                text = item.title
                tag = item.id
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
                setOnClickListener { setSelectedItemById(item.id) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    /** Selects the tab with [id]; an unknown id changes nothing. */
    fun setSelectedItemById(id: String) {
        val item = items.firstOrNull { it.id == id } ?: return
        selectedItemId = id
        refresh()
        listener?.invoke(item)
    }

    private fun refresh() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            val selected = tab.tag == selectedItemId
            tab.isSelected = selected
            tab.setTextColor(if (selected) context.getPrimaryColor() else Color.GRAY)
        }
    }
}
