package com.solnotor.mywellness.v2.features.home

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R

/**
 * The plain form of a screen that Home only starts: a layout showing its title; with
 * activity_plain_list, also a list of lines and a message.
 */
open class PlainScreenActivity(@StringRes private val titleRes: Int, @LayoutRes private val layoutRes: Int = R.layout.activity_plain_screen) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        setTitle(titleRes)
        findViewById<TextView>(R.id.plain_screen_title).setText(titleRes)
    }

    /** Lists [lines] in the layout's plain_screen_list; a tap hands on the line's position. */
    protected fun showList(lines: List<String>, onTap: (Int) -> Unit = {}) {
        val list = findViewById<ListView>(R.id.plain_screen_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
        list.setOnItemClickListener { _, _, position, _ -> onTap(position) }
    }

    /** Shows [text] in the layout's plain_screen_message. */
    protected fun showMessage(text: String) {
        findViewById<TextView>(R.id.plain_screen_message).apply { this.text = text }.visibility = View.VISIBLE
    }
}
