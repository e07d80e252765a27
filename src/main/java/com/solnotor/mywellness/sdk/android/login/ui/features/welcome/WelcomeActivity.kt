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

/**
 * The login screen: it hosts the welcome choices and the sign-up form. Facebook, Google and e-mail
 * sign-in are stand-ins that never sign anyone in; a completed sign-up ends the screen with OK.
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

    override fun onEmailContinue() = signInUnavailable()

    override fun onCreateAccount() {
        show(SignupFragment.create(UserModel()), true)
    }

    override fun onSignupComplete(user: UserModel) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The picture picker starts its requests from this activity: its results go on to the form. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults) }
    }

    companion object {
        fun start(activity: Activity, requestCode: Int = -1) =
            activity.startActivityForResult(Intent(activity, WelcomeActivity::class.java), requestCode)
    }
}
