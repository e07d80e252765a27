/*
 * Covers FacilityRepository against the rule's server with a real FacilityStorage: profile caching
 * and forced refresh, staff and featured classes, searches by location and chain, and privacy
 * policy. It also covers favorites, barcodes through BarcodeViewModel, and selecting a facility
 * through the facility interface. result waits for the first value that is not LOADING and returns
 * it, so each call gives SUCCESS or ERROR with its data. One test edits a server table in place to
 * show which reads come from storage and which reach the server.
 */
package com.solnotor.mywellness.facility

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.facility.viewmodel.BarcodeViewModel
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import com.solnotor.mywellness.x.facility.remote.FacilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FacilityRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Lazy so the service and storage are built after the rule supplies its context.
     */
    private val repository by lazy { FacilityRepository(FacilityService(rule.context, AppUtils), FacilityStorage(rule.context)) }

    /**
     * The last collected value is the first one whose status is not LOADING.
     */
    private fun <T> result(data: LiveData<Resource<T>>) = rule.collect(data) { it.status != ResourceStatus.LOADING }.last()

    @Test
    fun profileAndStaffAreServedFromTheStorageUntilRefreshed() {
        val first = result(repository.getFacility("f1")).data!!
        assertEquals("Harbour Club", first.name)
        assertTrue(first.properties["mwc_openingtimes"]!!.contains("Mon-Fri"))
        // Renames the facility on the server only; the locally stored copy keeps the old name.
        rule.server.table("facilities").first { it["id"] == "f1" }["name"] = "Harbour Club Renewed"
        // A plain read is served from storage, so the old name comes back.
        assertEquals("Harbour Club", result(repository.getFacility("f1")).data!!.name)
        // Passing true forces a refresh from the server, which picks up the new name.
        assertEquals("Harbour Club Renewed", result(repository.getFacility("f1", true)).data!!.name)
        assertEquals("Marco Rossi", result(repository.getFacilityStaff("s1")).data!!.name)
        assertEquals(listOf("Spinning"), result(repository.getFeaturedClasses("f1")).data!!.map { it.name })
    }

    @Test
    fun searchesKeepTheFacilitiesWithinTheRadiusAndTheChainsType() {
        // Shrinking the radius from 5000 to 1000 on the next line drops the second facility.
        val near = result(repository.searchGeoFacilityByLocation(44.41, 8.94, 5000)).data!!
        assertEquals(listOf("f1", "f2"), near.map { it.id })
        // This search returns a different model, so ids are read through facilityId instead of id.
        assertEquals(listOf("f1"), result(repository.searchFacilityByLocation(44.41, 8.94, 1000)).data!!.map { it.facilityId })
        // Only the chain's facilities of the Club type come back, in the order shown.
        val chain = result(repository.getFacilitiesByChain("c1", LocalFacility.ClubType.Club)).data!!
        assertEquals(listOf("Harbour Club", "Hill Club"), chain.map { it.name })
        // An unknown facility id gives ERROR rather than empty data.
        assertEquals(ResourceStatus.ERROR, result(repository.getFacilityPrivacyPolicy("nowhere")).status)
        assertEquals("https://harbour.example.com/sales", result(repository.getFacilityPrivacyPolicy("f1")).data!!.salesConditionsUrl)
    }

    @Test
    fun favoritesAndBarcodeRoundTrip() {
        result(repository.addFavoriteFacility("f2"))
        assertTrue(result(repository.isFavoriteFacility("f2")).data!!)
        // Removing returns the remaining favorite ids, which are empty once f2 is gone.
        assertEquals(emptySet<String>(), result(repository.removeFavoriteFacility("f2")).data)
        val barcodes = BarcodeViewModel()
        // The scanned code is stored, then read back by fetchBarcodeResult for the same facility.
        assertEquals(ResourceStatus.SUCCESS, result(barcodes.scanBarcode(rule.context, "f2", "555")).status)
        assertEquals("555", result(barcodes.fetchBarcodeResult(rule.context, "f2", false)).data!!.barcode)
    }

    @Test
    fun aFacilityChangeThroughTheFacilityInterfaceSelectsIt() {
        // FacilityUtils gets the test context before the facility change updates its
        // SELECTED_FACILITY_ID.
        FacilityUtils.init(rule.context)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The interface returned for this activity handles the change result; afterwards both
        // FacilityUtils and the repository's selected facility point to f2.
        InterfaceFactory.getFacilityInterface(activity).onSuccessChangeFacility(activity, FacilityChangeResult("f2", "Hill Club"))
        assertEquals("f2", FacilityUtils.SELECTED_FACILITY_ID)
        assertEquals("Hill Club", result(repository.getSelectedFacility()).data!!.name)
    }
}
