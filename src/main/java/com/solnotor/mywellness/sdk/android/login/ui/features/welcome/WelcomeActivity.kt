package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.login.core.model.UserModel
import com.solnotor.mywellness.signin.EmailSignIn
import com.solnotor.mywellness.signin.EmailSignInActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity

/**
 * The login screen: it hosts the welcome choices and the sign-up form. E-mail sign-in and sign-up go
 * through the login service's stand-in (EmailSignIn); once signed in, Home starts anew. Facebook and
 * Google sign-in are stand-ins that never sign anyone in.
 */
class WelcomeActivity : AppCompatActivity(), WelcomeFragment.WelcomeListener, SignupFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.welcome_container })
        if (savedInstanceState == null) show(WelcomeFragment.newInstance(), false)
    }

    private fun show(fragment: Fragment, back: Boolean) = supportFragmentManager.beginTransaction()
        .replace(R.id.welcome_container, fragment)
        .apply { if (back) addToBackStack(null) }
        .commit()

    private fun signInUnavailable() = Toast.makeText(this, R.string.login_provider_unavailable, Toast.LENGTH_SHORT).show()

    override fun onFacebookContinue() = signInUnavailable()

    override fun onGoogleContinue() = signInUnavailable()

    override fun onEmailContinue() = startActivityForResult(Intent(this, EmailSignInActivity::class.java), REQUEST_EMAIL_SIGN_IN)

    private fun openHome() {
        HomeActivity.start(this)
        finish()
    }

    override fun onCreateAccount() {
        show(SignupFragment.create(UserModel()), true)
    }

    override fun onSignupComplete(user: UserModel) = EmailSignIn.signUp(this, user) { error ->
        if (error == null) openHome() else Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    /** A signed-in e-mail form opens Home; the picture picker starts its requests from this activity: its results go on to the form. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_EMAIL_SIGN_IN && resultCode == Activity.RESULT_OK) openHome()
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults) }
    }

    companion object {
        private const val REQUEST_EMAIL_SIGN_IN = 41
        fun start(activity: Activity, requestCode: Int = -1) =
            activity.startActivityForResult(Intent(activity, WelcomeActivity::class.java), requestCode)
    }
}
