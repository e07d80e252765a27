package com.solnotor.mywellness.v2.data

import android.app.Application
import com.solnotor.mywellness.remote.api.model.service.ServiceItem
import com.solnotor.mywellness.sdk.android.apis.model.notifications.Notification
import com.solnotor.mywellness.v2.data.notifications.local.NotificationsStorage
import com.solnotor.mywellness.v2.data.services.local.ServiceStorage
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStoragesTest {

    @Test
    fun serviceStaffKeepsItsIdsAndValidityAndCountsItsOwnCapacity() {
        val storage = ServiceStorage().apply { clearAll() }
        val bea = ServiceStaff("f1", "s1", "p1", "Bea")
        storage.saveStaffList(listOf(bea, ServiceStaff("f1", "s1", "p2", "Al")))

        val again = ServiceStaff("f1", "s1", "p1", "Bea Rossi").apply { setValidity(Date(0), Date(1000)) }
        storage.replaceStaff("f1", "s1", listOf(again))

        val stored = storage.findStaffList("f1", "s1")
        assertEquals(listOf("Bea Rossi"), stored.map { it.name })
        assertEquals(bea.id, stored.single().id)
        assertNull(storage.findValidStaff("f1", "s1", Date(5000), "p1"))

        storage.updateAllStaffCapacity("f1", "s1", listOf(ServiceItem(listOf("p1"), 120), ServiceItem(listOf("p9"), 300)), 60)
        assertEquals(2, storage.findStaff("f1", "s1", "p1")!!.capacity)
    }

    @Test
    fun notificationsKeepLocalChangesUntilSynced() {
        val storage = NotificationsStorage().apply { clear() }
        storage.setNotificationsSync(listOf(Notification("n1", date = Date(1000)), Notification("n2", date = Date(2000))))
        storage.setNotificationAsReadSync("n1")
        storage.setNotificationAsDeleted("n2", true)

        // a new list from the server replaces only what is synced
        storage.setNotificationsSync(listOf(Notification("n3", date = Date(3000))))
        assertEquals(listOf("n3", "n1"), storage.getNotifications().map { it.id })
        assertEquals(listOf("n2", "n1"), storage.getUnsyncedNotificationsSync().map { it.id })

        storage.setNotificationsAsSyncedSync(listOf("n1", "n2"))
        assertFalse(storage.getUnsyncedNotificationsSync().any { it.id == "n1" })
    }
}
