package com.solnotor.mywellness.v2.features.auth.logout

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.payments.local.PaymentsStorage
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.notifications.local.NotificationsStorage
import com.solnotor.mywellness.v2.data.services.local.ServiceStorage
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.splash.SplashActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory

/**
 * Ends the session (the build's LogoutInterface first): removes the account, empties the stores of
 * the user's data, forgets the selected facility and the cached interfaces, and opens the start
 * again, where Home finds no account and shows the login screen.
 */
class LogoutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterfaceFactory.getLogoutInterface(this)
        AccountHelper.getAccount(this)?.let { AccountManager.get(this).removeAccountExplicitly(it) }
        CalendarEventStorage().clear()
        NotificationsStorage().clear()
        ServiceStorage().clearAll()
        UserStorage(this).clear()
        PaymentsStorage(this).clear()
        FacilityStorage(this).clear()
        FacilityUtils.clear()
        InterfaceFactory.clear()
        startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LogoutActivity::class.java)
    }
}
