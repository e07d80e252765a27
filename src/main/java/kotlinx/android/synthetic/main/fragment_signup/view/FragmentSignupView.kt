/*
 * Finds the signup form's fields, the phone layout, the continue button and the image under any
 * View, searching again on each read. The lookup finds an id only in the receiver or its
 * descendants and yields null otherwise.
 */
package kotlinx.android.synthetic.main.fragment_signup.view

import android.view.View
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessEditText
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton

// The view accessors that Kotlin Android Extensions generated for layout fragment_signup, on its root view.

val View.input_first_name get() = findViewById<MyWellnessEditText>(R.id.input_first_name)
val View.input_last_name get() = findViewById<MyWellnessEditText>(R.id.input_last_name)
val View.input_email get() = findViewById<MyWellnessEditText>(R.id.input_email)
val View.input_password get() = findViewById<MyWellnessEditText>(R.id.input_password)
val View.input_phone get() = findViewById<MyWellnessEditText>(R.id.input_phone)
/**
 * The phone field's view is typed as a TextInputLayout rather than a MyWellnessEditText, so a view
 * of another type under this id fails with a ClassCastException where it is used.
 */
val View.input_layout_phone get() = findViewById<TextInputLayout>(R.id.input_layout_phone)
val View.input_birth_date get() = findViewById<MyWellnessEditText>(R.id.input_birth_date)
val View.input_gender get() = findViewById<MyWellnessEditText>(R.id.input_gender)
val View.button_continue get() = findViewById<RoundButton>(R.id.button_continue)
val View.cell_image get() = findViewById<ImageView>(R.id.cell_image)
