/*
 * A welcome screen that offers four ways in (Facebook, Google, email and account creation) and
 * passes each tap to its host through WelcomeListener. onAttach takes the listener by casting the
 * attaching context, and onDetach clears it. A tap while detached therefore reaches nobody,
 * because every handler uses a safe call. onCreateView inflates its own layout and hands both
 * social buttons to the base class setup. It then shows or hides the create-account text from a
 * boolean resource and themes the views. isFormEnabled reads the social buttons' loading state
 * from whatever view is current.
 */
package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.sdk.android.login.ui.utils.setupCreateAccountButtonOrText
import com.solnotor.mywellness.shared.core.login.ui.BoolRes
import com.solnotor.mywellness.shared.core.login.ui.LayoutRes
import com.solnotor.mywellness.shared.core.login.ui.ViewIds
import com.solnotor.mywellness.login.ui.form.BaseProfileFragment

class WelcomeFragment : BaseProfileFragment() {

    private var listener: WelcomeListener? = null

    override fun getBackgroundStyle(): BaseProfileFragment.BackgroundStyle {
        return BaseProfileFragment.BackgroundStyle.BACKGROUND_B
    }

    override fun isEmailRequired(): Boolean {
        return false
    }

    override fun getHeaderResId(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException when the host context does not implement
        // WelcomeListener, so any host of this fragment must implement it.
        listener = context as? WelcomeListener
            ?: throw RuntimeException("$context must implement WelcomeListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment system adds the returned view to the container
        // itself.
        val view = inflater.inflate(LayoutRes.login_fragment_welcome, container, false)

        val facebookButton = view.findViewById<RoundButton>(ViewIds.button_continue_facebook)
        val googleButton = view.findViewById<RoundButton>(ViewIds.button_continue_google)

        // The argument order is Google first, then Facebook.
        setupSocialLoginButtons(googleButton, facebookButton)

        val createAccountText = view.findViewById<MyWellnessTextView>(ViewIds.text_create_account)
        // When create_account_enabled is false the text becomes INVISIBLE rather than GONE, so it
        // still takes up its space in the layout.
        if (!resources.getBoolean(BoolRes.create_account_enabled)) {
            createAccountText.visibility = View.INVISIBLE
        } else {
            createAccountText.visibility = View.VISIBLE
        }

        // Each click goes through a private handler to the listener. The views are looked up again
        // by ID instead of reusing the local references.
        view.findViewById<RoundButton>(ViewIds.button_continue_facebook).setOnClickListener {
            handleFacebookContinue()
        }
        view.findViewById<RoundButton>(ViewIds.button_continue_google).setOnClickListener {
            handleGoogleContinue()
        }
        view.findViewById<RoundButton>(ViewIds.button_continue_email).setOnClickListener {
            handleEmailContinue()
        }
        view.findViewById<MyWellnessTextView>(ViewIds.text_create_account).setOnClickListener {
            handleCreateAccount()
        }
        view.findViewById<MyWellnessTextView>(ViewIds.text_create_account)
            .themeTextWithoutBackground()
        view.findViewById<RoundButton>(ViewIds.button_continue_email)
            .themeRectangularButton()
        // This runs after theming and replaces the create-account text with the custom or default
        // string chosen by isSuperCustomApp.
        view.findViewById<MyWellnessTextView>(ViewIds.text_create_account)
            .setupCreateAccountButtonOrText()

        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Returns false as soon as the view is gone or either social button is missing. Otherwise it
     * is false while the Facebook or Google button reports loading.
     */
    override fun isFormEnabled(): Boolean {
        // view is null before onCreateView and after the view is destroyed, and either case yields
        // false.
        val fbBtn = view?.findViewById<RoundButton>(ViewIds.button_continue_facebook) ?: return false
        val gBtn = view?.findViewById<RoundButton>(ViewIds.button_continue_google) ?: return false

        // For example, if Facebook is loading and Google is not, the expression becomes !(true ||
        // false), so the form is disabled.
        return !(fbBtn.isLoading() || gBtn.isLoading())
    }

    private fun handleFacebookContinue() {
        // Does nothing when no listener is attached, for example after onDetach.
        listener?.onFacebookContinue()
    }

    private fun handleGoogleContinue() {
        listener?.onGoogleContinue()
    }

    private fun handleEmailContinue() {
        listener?.onEmailContinue()
    }

    private fun handleCreateAccount() {
        listener?.onCreateAccount()
    }

    interface WelcomeListener {
        fun onFacebookContinue()
        fun onGoogleContinue()
        fun onEmailContinue()
        fun onCreateAccount()
    }

    companion object {
        /**
         * Takes no arguments, so the new fragment gets no arguments Bundle.
         */
        fun newInstance() = WelcomeFragment()
    }
}
