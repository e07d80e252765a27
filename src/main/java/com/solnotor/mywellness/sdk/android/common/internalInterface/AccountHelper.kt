package com.solnotor.mywellness.sdk.android.common.internalInterface

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.util.Log
import com.solnotor.mywellness.R

/**
 * Reads the signed-in user from Android's AccountManager: the account of this app's type, its user
 * id and email (user data) and its auth token.
 */
object AccountHelper {
    const val KEY_USER_ID = "userId"
    const val KEY_EMAIL = "email"

    private fun accountType(context: Context) = context.getString(R.string.account_type)

    fun getAccount(context: Context): Account? =
        AccountManager.get(context).getAccountsByType(accountType(context)).firstOrNull()

    fun getUserId(context: Context, account: Account): String? =
        AccountManager.get(context).getUserData(account, KEY_USER_ID)

    fun getUserEmail(context: Context, account: Account): String? =
        AccountManager.get(context).getUserData(account, KEY_EMAIL) ?: account.name

    fun getAuthToken(context: Context, account: Account?): String? =
        account?.let { AccountManager.get(context).peekAuthToken(it, accountType(context)) }

    /** Logs the server's reference id of a failed call, with the account it happened to. */
    fun reportError(context: Context, account: Account?, refId: String) {
        Log.e("AccountHelper", "server error $refId for ${account?.name ?: "no account"} in ${context.packageName}")
    }
}
