package com.solnotor.mywellness.v2.features.home.facilityarea.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.common.core.data.resource.Resource
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.UserTile
import com.solnotor.mywellness.v2.features.home.cards.BarcodeCheckinFragment
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.utils.AppUtils

/**
 * The class that the mywellness_factory string names for FacilityAreaInterface: the selected
 * facility's enabled tiles from the user repository, each shown by its card; the title opens the
 * facility finder.
 */
open class DefaultFacilityArea : FacilityAreaInterface {
    private lateinit var repository: UserRepository
    private val tilesInfo = MediatorLiveData<Resource<List<UserTile>>>()
    private var source: LiveData<Resource<List<UserTile>>>? = null

    override val facilityAreaTilesInfo: LiveData<Resource<List<UserTile>>> get() = tilesInfo

    override val facilityAreaTiles: LiveData<Resource<List<BaseHomeFragment<*>>>> =
        Transformations.map(tilesInfo) { Resource(it.status, it.data?.mapNotNull(::createTile), it.message, it.error) }

    override fun onCreate(context: Context) {
        val appContext = context.applicationContext
        repository = UserRepository(appContext, UserStorage(appContext), UserService(appContext, AppUtils))
    }

    /** The card of a tile; a type that has no card is left out. */
    protected open fun createTile(tile: UserTile): BaseHomeFragment<*>? = when (tile.type) {
        "BarcodeCheckIn" -> BarcodeCheckinFragment.newInstance(tile.title, tile.description, tile.mode)
        else -> null
    }

    override fun onRefresh(context: Context) {
    }

    override fun loadFacilityAreaTiles(activity: FragmentActivity, refresh: Boolean) {
        source?.let { tilesInfo.removeSource(it) }
        val tiles = Transformations.map(repository.getFacilityTiles2(FacilityUtils.SELECTED_FACILITY_ID, true, refresh)) { resource ->
            Resource(resource.status, resource.data?.filter { it.enabled }, resource.message, resource.error)
        }
        source = tiles
        tilesInfo.addSource(tiles) { tilesInfo.value = it }
    }

    override fun onDynamicLinkAvailable(activity: FragmentActivity, link: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, link).setPackage(activity.packageName))
    }

    override fun onFacilityTitleClicked(context: Context) {
        context.startActivity(Intent().setClassName(context, FINDER_ACTIVITY))
    }

    override fun onInfoActionClicked(activity: FragmentActivity, id: String) {
    }

    override fun onInfoActionDismissClicked(context: Context, id: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_REFRESH_FACILITY_AREA"))
    }

    override fun onInfoFragmentClicked(activity: FragmentActivity, id: String) {
    }

    private companion object {
        const val FINDER_ACTIVITY = "com.solnotor.mywellness.v2.features.facility.find.FindFacilityMapActivity"
    }
}
