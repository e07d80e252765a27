/*
 * Looks up views of the signup layout from a Fragment or an Activity, with each getter calling
 * findViewById again on every read.
 */
package kotlinx.android.synthetic.main.fragment_signup

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessEditText
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton

// The view accessors that Kotlin Android Extensions generated for layout fragment_signup.

val Fragment.button_continue: RoundButton? get() = view?.findViewById(R.id.button_continue)

/**
 * Unlike button_continue, these getters use requireView, so they throw when the fragment has no
 * view yet or no longer has one, rather than returning null.
 */
val Fragment.input_birth_date get() = requireView().findViewById<MyWellnessEditText>(R.id.input_birth_date)

val Fragment.input_gender get() = requireView().findViewById<MyWellnessEditText>(R.id.input_gender)

val Fragment.layout_form_container get() = requireView().findViewById<LinearLayout>(R.id.layout_form_container)

val Activity.cell_image get() = findViewById<ImageView>(R.id.cell_image)
