package com.solnotor.mywellness.v2.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R

/** The MyMovement tab: the current workout, which stays added while Home switches tabs. */
class CurrentWorkoutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_plain_screen, container, false).apply {
            findViewById<android.widget.TextView>(R.id.plain_screen_title).setText(R.string.current_workout_title)
        }
}
