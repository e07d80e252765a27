/*
 * Runs PaymentsRepository for facility f1 against the server ServerRule provides, reading each
 * LiveData Resource once it leaves LOADING. The tests cover catalogue and subscription reads, and
 * checkout and payment-method changes that the server declines. They also cover permission checks
 * that follow a subscription's status, deletion that is also written to local storage, and claims
 * sent to a facility. Tests edit server rows directly through rule.server.table, for example to
 * mark a subscription active before checking its effects.
 */
package com.solnotor.mywellness.payments

import android.app.Application
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.payments.local.PaymentsStorage
import com.solnotor.mywellness.payments.local.subscription.Subscription
import com.solnotor.mywellness.payments.remote.PaymentsService
import com.solnotor.mywellness.payments.repository.PaymentsRepository
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ProductQuery
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    private val repository by lazy {
        // Lazy so rule.context is read inside the running test; the service is created for
        // facility f1.
        PaymentsRepository(PaymentsStorage(rule.context), PaymentsService("f1", rule.context, AppUtils))
    }

    /**
     * Passes leaving LOADING as the condition to rule.collect and keeps the last emission
     * collected.
     */
    private fun <T> result(data: LiveData<Resource<T>>) = rule.collect(data) { it.status != ResourceStatus.LOADING }.last()

    @Test
    fun productsAndSubscriptionsComeFromTheFacilityCatalogue() {
        // The paged read returns p1 then p2.
        assertEquals(listOf("p1", "p2"), result(repository.getProducts(0, 10, 1)).data!!.map { it.id })
        // Filtering by OnDemand and pa2 leaves only p2.
        assertEquals(listOf("p2"), result(repository.getProducts(ProductQuery.OnDemand, "pa2")).data!!.map { it.id })
        // The price amount is compared with zero tolerance.
        assertEquals(9.99, result(repository.getProduct("p2", false)).data!!.price!!.amount, 0.0)

        // Exactly one subscription is expected.
        val subscription = result(repository.getUserSubscriptions(null)).data!!.single()!!
        assertEquals("Live classes", subscription.name)
        assertEquals("EUR", subscription.currency)
        // The start date is compared as epoch milliseconds.
        assertEquals(1768035600000L, subscription.startDate!!.time)
        assertEquals("canceled", result(repository.getUserSubscription("s1", false)).data!!.status)
        // An unknown id gives ERROR, not SUCCESS with no data.
        assertEquals(ResourceStatus.ERROR, result(repository.getUserSubscription("s9", false)).status)
    }

    @Test
    fun billingStandInTakesNoPaymentAndGrantsNothing() {
        val checkout = result(repository.checkout("p1", "Anna", "Rossi", "anna@example.com", "Via Roma 1", "Genoa", "16121", "card", "tok"))
        assertEquals(ResourceStatus.ERROR, checkout.status)
        // The server's decline text is passed through as the Resource message.
        assertEquals("Payment declined: this billing stand-in takes no payment", checkout.message)
        assertEquals(ResourceStatus.ERROR, result(repository.changePaymentMethod("s1", "card", "tok")).status)
        // While the subscription is not active, running a live product on pa1 is refused;
        // canShowPay still answers true.
        assertEquals(false, result(repository.hasPermissionForExecution(ProductQuery.Live, "pa1")).data)
        assertEquals(true, result(repository.canShowPay()).data)

        // Only a test marks a subscription paid.
        rule.server.table("paySubscriptions").single()["status"] = "active"
        // Once the row is active the same check answers true, so permission follows the stored
        // status.
        assertEquals(true, result(repository.hasPermissionForExecution(ProductQuery.Live, "pa1")).data)
    }

    @Test
    fun deletedSubscriptionIsStoredCanceledAndClaimsReachTheFacility() {
        // The subscription is set active first, so the deletion has an active subscription to
        // cancel.
        rule.server.table("paySubscriptions").single()["status"] = "active"
        @Suppress("UNCHECKED_CAST")
        val deleted = repository.deleteSubscription("s1") as LiveData<Resource<Subscription>>
        assertEquals("canceled", result(deleted).data!!.status)
        // A new PaymentsStorage on the same context sees the canceled status, so the deletion was
        // saved locally.
        assertEquals("canceled", PaymentsStorage(rule.context).getSubscription("s1")!!.status)

        assertEquals(true, result(repository.sendClaims("f1", "billing", "Charged twice")).data)
        // The claim becomes one feedback row holding the message, with the user's email as sender.
        val claim = rule.server.table("feedback").single()
        assertEquals("Charged twice", claim["message"])
        assertEquals("anna@example.com", claim["sender"])
        // An unknown facility yields false rather than an error; comparing with == false also
        // fails the assertion on null data.
        assertTrue(result(repository.sendClaims("nowhere", "billing", "x")).data == false)
    }
}
