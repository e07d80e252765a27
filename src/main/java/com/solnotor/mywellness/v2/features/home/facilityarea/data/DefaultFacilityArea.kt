/*
 * Keeps the facility area's tile list in a MediatorLiveData fed by the user repository, filtered
 * to enabled tiles whose key plus title is not stored as dismissed in private preferences; each
 * tile is turned into a card on demand. onCreate must run first, because the repository and the
 * preferences are lateinit and both loading and dismissing use them. Dismissing stores the id and
 * sends the ACTION_REFRESH_FACILITY_AREA local broadcast. Clicks on info tiles either open a
 * stored challenge or fetch the selected facility's training programs off the main thread.
 */
package com.solnotor.mywellness.v2.features.home.facilityarea.data

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.challengenew.ChallengeBaseDetailActivity
import com.solnotor.mywellness.common.core.data.resource.Resource
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.UserTile
import com.solnotor.mywellness.v2.features.facility.find.FindFacilityMapActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.home.cards.BarcodeCheckinFragment
import com.solnotor.mywellness.v2.features.home.cards.ClassTimetableCardFragment
import com.solnotor.mywellness.v2.features.home.cards.EquipmentAvailabilityCarouselFragment
import com.solnotor.mywellness.v2.features.home.cards.InfoActionFragment
import com.solnotor.mywellness.v2.features.home.cards.InfoPictureFragment
import com.solnotor.mywellness.v2.features.home.cards.PictureInfoFragment
import com.solnotor.mywellness.v2.features.home.cards.PortalTileFragment
import com.solnotor.mywellness.v2.features.home.cards.SubscriptionsTileFragment
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class that the mywellness_factory string names for FacilityAreaInterface: the selected
 * facility's enabled tiles from the user repository, less the info cards the user dismissed, each
 * shown by its card; the title opens the facility finder.
 */
open class DefaultFacilityArea : FacilityAreaInterface {
    /**
     * Set in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: UserRepository
    /**
     * One long-lived LiveData that observers keep while its source is swapped on each load.
     */
    private val tilesInfo = MediatorLiveData<Resource<List<UserTile>>>()
    /**
     * The current source, kept so the next load can detach it; without that, an older load could
     * still overwrite newer tiles.
     */
    private var source: LiveData<Resource<List<UserTile>>>? = null
    /**
     * The filter checks only whether a key is present, not the stored value. The key is key plus
     * title, the same string that createTile gives an InfoAction card as its id.
     */
    private lateinit var dismissed: SharedPreferences

    /**
     * Exposes the mediator as a read-only LiveData.
     */
    override val facilityAreaTilesInfo: LiveData<Resource<List<UserTile>>> get() = tilesInfo

    /** Cards of their own for each caller: a card is a fragment, which one Home alone may hold. */
    override val facilityAreaTiles: LiveData<Resource<List<BaseHomeFragment<*>>>> get() =
        Transformations.map(tilesInfo) { Resource(it.status, it.data?.mapNotNull(::createTile), it.message, it.error) }

    /**
     * The application context keeps these long-lived objects from holding the caller's Activity.
     */
    override fun onCreate(context: Context) {
        val appContext = context.applicationContext
        repository = UserRepository(appContext, UserStorage(appContext), UserService(appContext, AppUtils))
        dismissed = appContext.getSharedPreferences("facility_area_dismissed", Context.MODE_PRIVATE)
    }

    /** The card of a tile (a portal's mode is its auth type); a type that has no card is left out. */
    protected open fun createTile(tile: UserTile): BaseHomeFragment<*>? = when (tile.type) {
        "BarcodeCheckIn" -> BarcodeCheckinFragment.newInstance(tile.title, tile.description, tile.mode)
        "ClassTimetable" -> ClassTimetableCardFragment.newInstance("", tile.title, tile.description, tile.imageUrl, tile.mode.ifEmpty { null })
        "EquipmentAvailability" -> EquipmentAvailabilityCarouselFragment()
        "Portal" -> PortalTileFragment.newInstance(tile.key, tile.link, "", tile.title, tile.description, tile.imageUrl, tile.mode)
        "Subscriptions" -> SubscriptionsTileFragment.newInstance("", tile.title, tile.description, tile.imageUrl)
        "PictureInfo" -> PictureInfoFragment.newInstance(tile.key, "", tile.title, tile.description, tile.imageUrl, tile.link)
        "GetTrainingProgram" -> InfoPictureFragment.create(tile.key, tile.title, tile.description, R.drawable.placeholder, "")
        "InfoAction" -> InfoActionFragment.create(tile.key + tile.title, tile.title, tile.description, R.drawable.placeholder_bg)
        "Challenges" -> InfoPictureFragment.create(tile.key, tile.title, tile.description, R.drawable.placeholder, "")
        else -> null
    }

    override fun onRefresh(context: Context) {
    }

    override fun loadFacilityAreaTiles(activity: FragmentActivity, refresh: Boolean) {
        source?.let { tilesInfo.removeSource(it) }
        // Always loads the selected facility. For example, with tile A enabled, tile B disabled,
        // and tile C enabled with key "k", title "t" and "kt" stored as dismissed, only A passes
        // the filter.
        val tiles = Transformations.map(repository.getFacilityTiles(FacilityUtils.SELECTED_FACILITY_ID, true, refresh)) { resource ->
            Resource(resource.status, resource.data?.filter { it.enabled && !dismissed.contains(it.key + it.title) }, resource.message, resource.error)
        }
        source = tiles
        // Every emission of the new source replaces the mediator's value, including error and
        // loading resources.
        tilesInfo.addSource(tiles) { tilesInfo.value = it }
    }

    override fun onDynamicLinkAvailable(activity: FragmentActivity, link: Uri) {
        // setPackage limits the VIEW intent to this app's own activities.
        activity.startActivity(Intent(Intent.ACTION_VIEW, link).setPackage(activity.packageName))
    }

    override fun onFacilityTitleClicked(context: Context) {
        context.startActivity(FindFacilityMapActivity.createIntent(context, false))
    }

    override fun onInfoActionClicked(activity: FragmentActivity, id: String) {
    }

    /**
     * The id becomes the preference key that the filter in loadFacilityAreaTiles checks. The
     * dismissed tile disappears only when the tiles are loaded again.
     */
    override fun onInfoActionDismissClicked(context: Context, id: String) {
        dismissed.edit().putBoolean(id, true).apply()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_REFRESH_FACILITY_AREA"))
    }

    /**
     * The challenges tile opens the challenge that its route (else its link) names; the training
     * program tile opens the selected facility's first program on MyMovement.
     */
    override fun onInfoFragmentClicked(activity: FragmentActivity, id: String) {
        // Only the id "Challenges" takes this branch, and its tile is then found by key. Any other
        // id is handled as the training program tile.
        if (id == "Challenges") {
            // The stored tiles: a Home opened anew may have loaded them into another instance.
            val tile = repository.userStorage.getFacilityTiles(FacilityUtils.SELECTED_FACILITY_ID)?.firstOrNull { it.key == id } ?: return
            activity.startActivity(ChallengeBaseDetailActivity.newIntent(activity, tile.route.ifEmpty { tile.link }))
            return
        }
        val facilityId = FacilityUtils.SELECTED_FACILITY_ID
        // Runs in the activity's lifecycle scope, so the fetch is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            // The network call runs on the IO dispatcher. Any response that is not an
            // ApiSuccessResponse gives null, and nothing opens.
            val programs = withContext(Dispatchers.IO) {
                (TrainingApi(activity, AppUtils).fetchTrainingPrograms(facilityId) as? ApiSuccessResponse)?.body
            }
            // An empty or missing list opens nothing; otherwise only the first program's id is
            // passed on.
            programs?.firstOrNull()?.let { HomeActivity.startTrainingProgram(activity, it.id) }
        }
    }
}
