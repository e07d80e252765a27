/*
 * Collects a new user's sign-up details in a form, possibly pre-filled from a UserModel, and hands
 * the finished model to the hosting activity. onCreateView inflates the layout and wires the text
 * inputs, the birth date picker, the gender dialog, the profile image flow and the continue
 * button, then fills the form or starts from an empty UserModel. Pressing continue runs submit. It
 * copies the field text into that same model and validates the email. Except in super custom apps,
 * it then asks the activity-scoped WelcomeViewModel whether the email is taken before calling
 * Listener.onSignupComplete. Date picks, gender choices and image uploads write into the same
 * model through their callbacks.
 */
package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.solnotor.mywellness.platform.android.data.resource.ResourceStatus
import com.solnotor.mywellness.platform.android.fragment.dialog.callback.FragmentConfig
import com.solnotor.mywellness.platform.android.login.R
import com.solnotor.mywellness.login.ui.form.BaseProfileFragment
import com.solnotor.mywellness.platform.android.media.image.load
import com.solnotor.mywellness.platform.android.media.image.picker.ImagePicker
import com.solnotor.mywellness.platform.android.media.image.picker.ImagePickerListener
import com.solnotor.mywellness.platform.android.model.profile.Gender
import com.solnotor.mywellness.platform.android.view.utils.ViewUtils
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessEditText
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.sdk.android.login.core.model.UserModel
import com.solnotor.mywellness.sdk.android.login.ui.utils.ImageSources
import com.solnotor.mywellness.sdk.android.login.ui.utils.makeHintOptional
import com.solnotor.mywellness.sdk.android.login.ui.utils.formatGender
import com.solnotor.mywellness.sdk.android.login.ui.utils.isSuperCustomApp
import com.solnotor.mywellness.sdk.android.login.ui.utils.openImageSource
import kotlinx.android.synthetic.main.fragment_signup.*
import kotlinx.android.synthetic.main.fragment_signup.view.*
import java.util.Calendar
import java.util.Date

/**
 * Implements FragmentConfig so that the gender and image-source dialogs can report their results
 * through onDialogChoice and onFragmentResult.
 */
class SignupFragment : BaseProfileFragment(), FragmentConfig {

    /**
     * Must be implemented by the hosting activity, because onAttach throws otherwise. It is called
     * once submit has accepted the form.
     */
    interface Listener {
        fun onSignupComplete(user: UserModel)
    }

    /**
     * This is the model being edited, set by Factory.create or replaced by a new UserModel in
     * onCreateView. submit, the date pickers, the gender choice and the image upload all change it
     * in place.
     */
    private var user: UserModel? = null
    /**
     * These are the required fields that the continue button checks and animates. The list stays
     * empty until onCreateView builds it, and the phone input is left out to match its optional
     * hint.
     */
    private var inputs: List<MyWellnessEditText> = ArrayList()

    private var listener: Listener? = null
    private lateinit var imagePicker: ImagePicker
    private lateinit var rootView: View
    private lateinit var viewModel: WelcomeViewModel

    companion object Factory {
        fun create(userModel: UserModel): SignupFragment {
            val fragment = SignupFragment()
            fragment.user = userModel
            return fragment
        }
    }

    /**
     * First and last names are trimmed, while email, password and phone are stored exactly as
     * typed. Every failing branch calls revertAnimation, which undoes the animation the click
     * listener started before calling submit.
     */
    private fun submit() {
        val user = user ?: return

        user.firstName = rootView.input_first_name.text.toString().trim()
        user.lastName = rootView.input_last_name.text.toString().trim()
        user.email = rootView.input_email.text.toString()
        user.password = rootView.input_password.text.toString()
        user.phoneNumber = rootView.input_phone.text.toString()
        when {
            !isValidEmail(user.email) -> {
                button_continue?.revertAnimation(inputs)
                rootView.input_email.run {
                    error = getString(R.string.errorInvalidEmail)
                    requestFocus()
                }
            }
            // Super custom apps skip the remote email check and complete the sign-up as soon as
            // the email format is valid.
            isSuperCustomApp() -> {
                listener?.onSignupComplete(user)
            }
            else -> {
                // Each submit attaches a new observer, bound to the view lifecycle, to the
                // LiveData that checkEmail returns. LOADING keeps the button animating. On
                // SUCCESS, only data == false means the email is free, so true or null is treated
                // as taken.
                viewModel.checkEmail(context!!, user.email).observe(viewLifecycleOwner, Observer {
                    when (it.status) {
                        ResourceStatus.SUCCESS -> {
                            when (it.data) {
                                false -> listener?.onSignupComplete(user)
                                else -> {
                                    button_continue?.revertAnimation(inputs)
                                    rootView.input_email.run {
                                        error = getString(R.string.errorEmailTaken)
                                        requestFocus()
                                    }
                                }
                            }
                        }
                        ResourceStatus.ERROR -> {
                            button_continue?.revertAnimation(inputs)
                            Toast.makeText(context, getString(R.string.errorGeneric), Toast.LENGTH_SHORT).show()
                        }
                        ResourceStatus.LOADING -> {}
                    }
                })
            }
        }
    }

    /**
     * The gender is always written, because male == false is shown as F.
     */
    private fun fillForm(user: UserModel) {
        rootView.input_first_name.setText(user.firstName)
        rootView.input_last_name.setText(user.lastName)
        rootView.input_email.setText(user.email)
        rootView.input_gender.setText(context?.formatGender(if (user.male) Gender.M else Gender.F))

        // A stored birth date is shown only if it is more than sixteen years before now. A more
        // recent one leaves the field empty, while user.dateOfBirth keeps its value.
        user.dateOfBirth?.let {
            val minimumDate = Calendar.getInstance().apply {
                add(Calendar.YEAR, -16)
            }.time
            if (it.before(minimumDate)) {
                rootView.input_birth_date.setText(DateFormatter.format(context, it))
            }
        }
    }

    /**
     * Must run before onActivityResult or onRequestPermissionsResult reach the picker, because
     * both use imagePicker without a check.
     */
    private fun setupImagePicker(activity: Activity) {
        imagePicker = ImagePicker(
            activity,
            object : ImagePickerListener {
                override fun onImagePickFailed() {
                    Toast.makeText(context, activity.getString(R.string.toastImageError), Toast.LENGTH_SHORT)
                        .show()
                }

                // The chosen image is shown right away, before the upload finishes. Each emission
                // of the upload LiveData then overwrites pictureContent with that resource's data,
                // which may be null.
                override fun onImagePicked(imageUri: Uri) {
                    activity.cell_image.load(imageUri)
                    viewModel.uploadImage(context!!, imageUri).observe(viewLifecycleOwner, Observer { resource ->
                        user?.pictureContent = resource?.data
                    })
                }
            })
                .configure(
                    colorAccent = R.color.colorAccent,
                    titleAndLogoColor = R.color.colorSurface
                )
    }

    override fun getContentLayoutId(): Int = 0

    override fun getHeaderResId(): Int = R.string.headerTitle

    override fun getBackgroundStyle(): BackgroundStyle = BackgroundStyle.BACKGROUND_C

    /**
     * Makes the base profile form treat the email as mandatory.
     */
    override fun isEmailRequired(): Boolean {
        return true
    }

    override fun isFormEnabled(): Boolean {
        // False while the continue button is animating. It is false once the view is gone and
        // the synthetic reference is null.
        return button_continue?.isLoading() == false
    }

    /**
     * Throws if the context does not implement Listener, so a host cannot silently miss the
     * completion callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.listener =
            if (context is Listener) {
                context
            } else {
                throw RuntimeException("$context must implement SignupFragment.Listener")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel comes from the activity's provider, so other fragments of the same
        // activity that ask for WelcomeViewModel share this instance.
        viewModel = ViewModelProvider(activity!!).get(WelcomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_signup, container, false)

        //Set optional hint to phone input
        rootView.input_layout_phone.makeHintOptional()

        // Only these six fields are checked and animated by button_continue. The list must exist
        // before setFieldsToCheck is called further down.
        inputs = listOf(
            rootView.input_first_name,
            rootView.input_last_name,
            rootView.input_email,
            rootView.input_password,
            rootView.input_birth_date,
            rootView.input_gender
        )


        rootView.input_password.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The Next action on the password field moves focus to the birth date and opens
                // its picker instead of the keyboard. Returning true consumes the action, and any
                // other action falls through to the default handling.
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    input_birth_date.requestFocus()
                    focusFormAndHideKeyboard(layout_form_container)
                    input_birth_date.showBirthDatePicker(object : DateSelectionListener {
                        override fun onDateSelected(date: Date, editText: EditText) {
                            user?.dateOfBirth = date
                        }
                    } )
                    return true
                }
                return false
            }

        })

        // A tap on the birth date field hides the keyboard and opens the same picker, storing the
        // chosen date straight into user.
        rootView.input_birth_date.setOnClickListener {
            focusFormAndHideKeyboard(layout_form_container)
            (it as MyWellnessEditText).showBirthDatePicker(object : DateSelectionListener {
                override fun onDateSelected(date: Date, editText: EditText) {
                    user?.dateOfBirth = date
                }
            } )
        }

        rootView.input_gender.setOnClickListener {
            focusFormAndHideKeyboard(layout_form_container)
            showGenderDialog()
        }

        // Sets up the continue button with its icon and the list of fields to check, then starts
        // its animation on click before calling submit.
        rootView.button_continue.run {
            setContinueIcon()
            setFieldsToCheck(inputs)
            setOnClickListener {
                (it as? RoundButton)?.run {
                    startContinueAnimation(inputs)
                }
                this@SignupFragment.submit()
            }
        }
        // Outside super custom apps, an explanatory dialog comes first. Its positive button leads
        // to the image source choice, and its negative button simply closes it. In super custom
        // apps the image source choice opens directly.
        rootView.cell_image.setOnClickListener {
            if (!isSuperCustomApp()) {
                val currentContext = requireContext()
                val dialog = MaterialDialog(currentContext)
                        .lifecycleOwner(this)
                        .title(R.string.dialogTitle)
                        .message(R.string.dialogMessage)
                dialog.customView(view = Button(dialog.context).apply {
                            text = getString(R.string.helpLinkLabel)
                            isAllCaps = true
                            background = null
                            gravity = Gravity.END
                            setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                            // The help link text auto-sizes between 8 and 14 sp in 1 sp steps so
                            // that it fits on its single line.
                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this@apply, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
                            val horizontalPadding = ViewUtils.dimenToPx(context, R.dimen.paddingHorizontal)

                            setPadding(
                                    horizontalPadding,
                                    ViewUtils.dimenToPx(context, R.dimen.paddingVertical),
                                    horizontalPadding,
                                    0
                            )
                            // Opens the help URL in a Custom Tab whose toolbar uses the help icon
                            // color.
                            setOnClickListener {
                                CustomTabsIntent.Builder()
                                        .setToolbarColor(
                                                ContextCompat.getColor(
                                                        context,
                                                        R.color.colorHelpIcon
                                                )
                                        ).build()
                                        .launchUrl(context, Uri.parse(getString(R.string.helpUrl)))
                            }
                            maxLines = 1
                        })
                        .positiveButton(R.string.positiveButton, click = {
                            showImageDialog()
                        })
                        .negativeButton(R.string.negativeButton)
                dialog.show()
            } else {
                showImageDialog()
            }

        }

        //Fill form with user's data
        user?.let { fillForm(it) }
        ?: run { user = UserModel() }

        activity?.let { setupImagePicker(it) }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared here so that a late email-check result cannot call back into a detached host.
        this.listener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the activity result so the picker can deliver the picked or captured image to
        // onImagePicked.
        imagePicker.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results so the picker can continue once camera or storage access is
        // granted.
        imagePicker.handlePermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Restores the continue button's icon state when the user comes back to this screen, for
        // example from the picker or a Custom Tab.
        button_continue?.resetContinueIcon(inputs)
    }

    override fun onDialogChoice(dialogId: String?, requestCode: Bundle?, choiceId: String?) {
        // Only the dialog_gender dialog is handled here. choiceId carries a Gender constant name,
        // and male is set to true only for M.
        when (dialogId) {
            "dialog_gender" -> {
                val gender = Gender.valueOf(choiceId ?: "")
                user?.male = gender == Gender.M
                input_gender.setText(context?.formatGender(gender))
            }
        }
    }

    override fun onDialogClosed(dialogId: String?, requestCode: Bundle?) {
    }

    override fun onFragmentResult(requestKey: String?, options: Bundle?, result: Parcelable?) {
        // The dialog_image result is the ImageSources option the user picked, and that option
        // decides which source the picker opens.
        when (requestKey) {
            "dialog_image" -> imagePicker.openImageSource(
                    result as ImageSources
            )
        }
    }
}
