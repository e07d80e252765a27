package com.solnotor.mywellness.v2.features.home

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R

/** The plain form of a screen that Home only starts: a layout showing its title. */
open class PlainScreenActivity(@StringRes private val titleRes: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain_screen)
        setTitle(titleRes)
        findViewById<TextView>(R.id.plain_screen_title).setText(titleRes)
    }
}
