package com.solnotor.mywellness.sdk.android.common.internalInterface

import android.content.Context

/** The signed-in session: the user of the account on this device. */
object AuthSession {
    fun getUserId(context: Context): String? = AccountHelper.getAccount(context)?.let { AccountHelper.getUserId(context, it) }
}
