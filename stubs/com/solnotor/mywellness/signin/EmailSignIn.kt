package com.solnotor.mywellness.signin

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.sdk.android.login.core.model.UserModel
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * Stand-in for the login service's e-mail sign-in, which is not part of this project: it signs a
 * member in, or registers a new one, against the stand-in server's account routes, and stores the
 * session it gets where AccountHelper reads it (AccountManager: the e-mail as the account's name,
 * the user id, e-mail and membership facility as user data, the token as the auth token).
 */
object EmailSignIn {

    /** Signs in off the main thread; [done] gets null once the account is stored, else the error. */
    fun signIn(activity: Activity, email: String, password: String, done: (String?) -> Unit) =
        call(activity, "SignIn", JSONObject().put("email", email).put("password", password), done)

    /** Registers [user] (names, e-mail, password, phone, birth date, gender, picture) and signs them in. */
    fun signUp(activity: Activity, user: UserModel, done: (String?) -> Unit) = call(activity, "SignUp", JSONObject()
        .put("email", user.email).put("password", user.password)
        .put("firstName", user.firstName).put("lastName", user.lastName).put("phoneNumber", user.phoneNumber)
        .put("birthDate", user.dateOfBirth?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) })
        .put("gender", if (user.male) "M" else "F").put("picture", user.pictureContent), done)

    private fun call(activity: Activity, route: String, body: JSONObject, done: (String?) -> Unit) {
        thread {
            val (session, error) = try {
                val connection = URL(activity.getString(R.string.core_service_address) + "v2/enduser/account/" + route).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val ok = connection.responseCode == HttpURLConnection.HTTP_OK
                val answer = JSONObject((if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() })
                if (ok) answer.getJSONObject("data") to null else null to answer.optString("message")
            } catch (e: Exception) {
                null to (e.message ?: e.toString())
            }
            activity.runOnUiThread {
                session?.let { store(activity, body.getString("email"), it) }
                done(error)
            }
        }
    }

    private fun store(activity: Activity, email: String, session: JSONObject) {
        val type = activity.getString(R.string.account_type)
        val account = Account(email, type)
        AccountManager.get(activity).run {
            addAccountExplicitly(account, null, null)
            setUserData(account, AccountHelper.KEY_USER_ID, session.getString("userId"))
            setUserData(account, AccountHelper.KEY_EMAIL, email)
            setAuthToken(account, type, session.getString("token"))
            if (!session.isNull("membership")) setUserData(account, "membership", session.getString("membership"))
        }
    }
}

/** The login service's e-mail form (stand-in): e-mail, password and a button; it ends with OK once signed in. */
class EmailSignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this).apply {
            id = R.id.input_email
            setHint(R.string.signup_email)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val password = EditText(this).apply {
            id = R.id.input_password
            setHint(R.string.signup_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val button = Button(this).apply {
            id = R.id.button_continue
            setText(R.string.login_continue_email)
        }
        button.setOnClickListener {
            when {
                email.text.isBlank() -> email.error = getString(R.string.errorInvalidEmail)
                password.text.isEmpty() -> password.error = getString(R.string.login_password_required)
                else -> {
                    button.isEnabled = false
                    EmailSignIn.signIn(this, email.text.toString().trim(), password.text.toString()) { error ->
                        button.isEnabled = true
                        if (error == null) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else password.error = error
                    }
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(password)
            addView(button)
        })
    }
}
