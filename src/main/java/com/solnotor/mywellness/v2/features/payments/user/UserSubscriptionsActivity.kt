/*
 * Lists the member's subscriptions, opens one in a dialog after fetching it, and runs the cancel
 * or change-payment action chosen there. Every request's LiveData is observed with the activity as
 * owner, so results arrive only while the activity is active. After a successful cancel the whole
 * list is read again so the new state shows; a payment-method change only reports its outcome.
 */
package com.solnotor.mywellness.v2.features.payments.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.payments.local.subscription.Subscription
import com.solnotor.mywellness.payments.repository.PaymentsRepository
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.shared.core.utils.common.DateUtils
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/**
 * The member's subscriptions with their state. One opens with its state and period; it can be
 * cancelled, and its payment method changed, and the screen tells how that went.
 */
class UserSubscriptionsActivity : PlainScreenActivity(R.string.payments_subscriptions, R.layout.activity_plain_list) {
    private val repository by lazy { PaymentsRepository.ofSelectedFacility(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        load()
    }

    /**
     * Rebuilds the rows from scratch on each call, so a later result replaces the whole list.
     */
    private fun load() {
        repository.getUserSubscriptions(null).observe(this, object : DataCallback<List<Subscription?>> {
            override fun onSuccess(data: List<Subscription?>) {
                // Null entries are dropped before indexing, so a tapped position refers to the
                // same filtered list the rows came from.
                val subscriptions = data.filterNotNull()
                showList(subscriptions.map { "${it.name}\n${it.status}" }) { open(subscriptions[it].id) }
            }
        })
    }

    private fun open(id: String) {
        repository.getUserSubscription(id, true).observe(this, object : DataCallback<Subscription> {
            override fun onSuccess(data: Subscription) {
                // With no period end, the message is the status alone; otherwise the end date
                // follows on a new line, as day, short month and four-digit year.
                val until = data.currentPeriodEnd?.let { "\n" + DateUtils.formatDate(it, "dd MMM yyyy") } ?: ""
                AlertDialog.Builder(this@UserSubscriptionsActivity)
                    .setTitle(data.name)
                    .setMessage(data.status + until)
                    .setPositiveButton(R.string.payments_cancel_subscription) { _, _ -> cancel(data) }
                    .setNeutralButton(R.string.payments_change_payment_method) { _, _ -> changePaymentMethod(data) }
                    .show()
            }

            override fun onError(data: Subscription?, message: String) = showMessage(message)
        })
    }

    private fun cancel(subscription: Subscription) {
        // Observed with a plain observer rather than a DataCallback, so every status passes
        // through this when; loading and any other state do nothing.
        repository.deleteSubscription(subscription.id).observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // Reports the state the server returns for the cancelled subscription, then
                    // reads the list again so its row shows that state.
                    showMessage(getString(R.string.payments_subscription_state, subscription.name, it.data?.status))
                    load()
                }
                // A null message is shown as an empty text.
                ResourceStatus.ERROR -> showMessage(it.message ?: "")
                else -> {}
            }
        }
    }

    private fun changePaymentMethod(subscription: Subscription) {
        // No payment provider is part of the app to give a card token: the change goes by card
        // without one, and the billing stand-in declines every new payment method anyway.
        repository.changePaymentMethod(subscription.id, "card", "").observe(this, object : DataCallback<Checkout> {
            override fun onSuccess(data: Checkout) = showMessage(getString(R.string.payments_method_changed, subscription.name))

            override fun onError(data: Checkout?, message: String) = showMessage(getString(R.string.payments_method_not_changed, subscription.name, message))
        })
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, UserSubscriptionsActivity::class.java)
    }
}
