/*
 * Checks that CoreRepository sends application logs and shared contact info to the rule's server
 * and reports each call as LiveData of Resource. statuses collects emitted values up to the first
 * one that is not LOADING, so each list ends with the outcome. The tests then read the rows the
 * server stored to see what each request carried.
 */
package com.solnotor.mywellness.core

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.core.local.CoreStorage
import com.solnotor.mywellness.core.service.CoreService
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Lazy so the storage and service get the rule's context after the rule has started.
     */
    private val repository by lazy { CoreRepository(CoreStorage(rule.context), CoreService(rule.context, AppUtils)) }

    private fun statuses(data: LiveData<Resource<Unit>>) =
        rule.collect(data) { it.status != ResourceStatus.LOADING }

    @Test
    fun applicationLogReachesTheServer() {
        val values = statuses(repository.sendLog("sync failed", "Error", "f1", mapOf("os" to "35"), mapOf("step" to "upload")))
        assertEquals(listOf(ResourceStatus.LOADING, ResourceStatus.SUCCESS), values.map { it.status })
        // single fails if the log was stored more than once or not at all.
        val log = rule.server.table("applicationLogs").single()
        assertEquals("sync failed", log["message"])
        assertEquals("u1", log["userId"])
        // Only the last map reaches eventData; the other map is not checked here.
        assertEquals(mapOf("step" to "upload"), log["eventData"])
    }

    @Test
    fun sharedContactInfoIsSavedForTheUser() {
        val values = statuses(repository.shareContactsInfo(true, "f2", "me@example.com", "+39 010 1", "evenings"))
        assertEquals(listOf(ResourceStatus.LOADING, ResourceStatus.SUCCESS), values.map { it.status })
        val saved = rule.server.table("sharedContacts").single()
        // The stored user id is an email address, not the "u1" seen in the log test, so the two
        // calls identify the user differently.
        assertEquals("anna@example.com", saved["userId"])
        assertEquals("me@example.com", saved["email"])
        assertEquals("f2", saved["facilityId"])
    }

    @Test
    fun serverErrorGivesErrorWithItsMessage() {
        // An unknown facility id makes the server reject the request, and the Resource's message
        // carries its error text.
        val values = statuses(repository.shareContactsInfo(false, "nowhere", "me@example.com", "1", ""))
        assertEquals(ResourceStatus.ERROR, values.last().status)
        assertEquals("Facility nowhere not found", values.last().message)
    }
}
