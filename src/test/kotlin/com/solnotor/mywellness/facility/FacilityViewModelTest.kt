package com.solnotor.mywellness.facility

import android.app.Application
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FacilityViewModelTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun joiningThroughTheChainCopiesTheChainPrivacyAndFavoritesStayLocal() {
        rule.server.table("memberships").first { it["facilityId"] == "f1" }["privacy"] = mapOf("marketing" to true)
        val viewModel = FacilityViewModel()
        val joined = rule.collect(viewModel.joinFacilityToChain(rule.context, "c1", "f3")) { it.status != ResourceStatus.LOADING }.last()
        assertEquals(true, joined.data)
        val user = rule.server.table("users").first { it["id"] == "u1" }
        assertTrue("f3" in (user["facilityIds"] as List<*>))
        assertEquals(mapOf("marketing" to true), rule.server.table("memberships").first { it["facilityId"] == "f3" }["privacy"])

        rule.collect(viewModel.addFavorite(rule.context, "f3")) { it.status != ResourceStatus.LOADING }
        assertEquals(true, rule.collect(viewModel.isFavorite(rule.context, "f3")) { it.status != ResourceStatus.LOADING }.last().data)
    }
}
