/*
 * Shows the facility area of the home screen: a toolbar with barcode check-in and QR scan actions,
 * the facility title, and a scrollable container of tile fragments. Tiles come from the facility
 * area interface, which is observed once the activity is created and then asked to load. Local
 * changes and pull to refresh both call onRefresh on it and then reload with refresh set to true.
 * Each delivered tile list replaces every child fragment and decides whether the barcode action is
 * shown. Toolbar taps go to a host that implements the listener.
 */
package com.solnotor.mywellness.v2.features.home.facilityarea

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.base.data.callback.DataCallback
import com.solnotor.mywellness.core.base.extensions.view.hide
import com.solnotor.mywellness.core.base.extensions.view.show
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.storage.local.changes.LocalChanges
import com.solnotor.mywellness.dynamiclinks.DynamicLinksHelper
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.features.home.cards.BarcodeCheckinFragment
import com.solnotor.mywellness.v2.features.shared.autoCleared
import com.solnotor.mywellness.v2.features.shared.widget.SolnotorToolbar
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.workout.widget.ImageUtils
import kotlinx.android.synthetic.main.fragment_facility_area.*
import kotlinx.android.synthetic.main.fragment_facility_area.view.*

class FacilityAreaFragment : BaseHomeFragment<Void>() {

    // Implemented by the host context; if the host does not implement it, listener stays null and
    // both toolbar taps do nothing.
    interface OnFacilityAreaFragmentListener {
        fun onScanQrClicked()
        fun onBarcodeCheckinClicked()
    }

    private var listener: OnFacilityAreaFragmentListener? by autoCleared()

    // The instance whose tiles this area observes, kept for its loads: a Home that goes after this
    // one is made clears the factory, and the factory's next instance is observed by no area.
    private val facilityArea by lazy { getFacilityAreaInterface() }

    // Same order as pull to refresh: onRefresh runs first, then a forced reload.
    override fun onLocalChanges(localChanges: LocalChanges) {
        facilityArea?.onRefresh(requireContext())

        requestFacilityAreaTiles(true)
    }

    override fun getRefreshActions(): List<String> = listOf("ACTION_REFRESH_FACILITY_AREA")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner and attached before the first request at the end of this
        // method.
        facilityArea?.facilityAreaTiles?.observe(viewLifecycleOwner, object : DataCallback<List<BaseHomeFragment<*>>>() {
            override fun onSuccess(data: List<BaseHomeFragment<*>>) = updateTiles(data)

            // The spinner stays up and the content stays hidden until updateTiles reverses both.
            override fun onLoading() {
                pageLoading.show()
                facility_area_content.hide()
            }

            override fun onError(data: List<BaseHomeFragment<*>>?, message: String) {
                // Cached tiles are shown if the error still carries them; with none, the area stays
                // empty with an error, and a pull to refresh requests the tiles again.
                updateTiles(data.orEmpty())
                // The toast appears only when the error carries no tiles at all; an empty but
                // non-null list shows no toast.
                if (data == null) Toast.makeText(requireContext(), R.string.common_generic_error, Toast.LENGTH_SHORT).show()
            }
        })

        // The first load passes refresh as false through the default argument.
        requestFacilityAreaTiles()
    }

    // When there is no facility area interface, every request, including refreshes, does nothing.
    private fun requestFacilityAreaTiles(refresh: Boolean = false) {
        facilityArea?.loadFacilityAreaTiles(requireActivity(), refresh)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnFacilityAreaFragmentListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_facility_area, container, false)

        // A stored dynamic link is passed on once and then cleared, so a recreated view does not
        // handle it again.
        val storedDynamicLink = DynamicLinksHelper.getStoredDynamicLink(requireContext())

        if (storedDynamicLink != null) {
            getFacilityAreaInterface()?.onDynamicLinkAvailable(requireActivity(), storedDynamicLink)
            DynamicLinksHelper.clearStoredDynamicLink(requireContext())
        }

        bindFacilityTitle(view)

        view.fv_toolbar.run {
            // Both items are added, but barcode check-in starts hidden and is shown only by
            // updateTiles.
            addMenuItem(R.drawable.ic_barcode, R.id.barcode_checkin)
            addMenuItem(R.drawable.ic_qr_code, R.id.scan_qr)
            hideMenuItem(R.id.barcode_checkin)
            setOnMyWellnessToolbarListener(object : SolnotorToolbar.OnMyWellnessToolbarListener {
                override fun onMenuItemClicked(id: Int) {
                    when (id) {
                        R.id.barcode_checkin -> listener?.onBarcodeCheckinClicked()
                        R.id.scan_qr -> {
                            // Only the QR action is logged to analytics.
                            AnalyticsHelper.getInstance().logEvent("facilityAreaScanQr")
                            listener?.onScanQrClicked()
                        }
                    }
                }
            })
        }

        view.home_facility_area_title.setOnClickListener {
            getFacilityAreaInterface()?.onFacilityTitleClicked(requireContext())
        }

        // The refresh spinner is stopped only in updateTiles, which runs on both success and
        // error.
        view.facility_area_content.setOnRefreshListener {
            facilityArea?.onRefresh(requireContext())
            requestFacilityAreaTiles(true)
        }

        return view
    }

    // In find club mode, the title is always the find button text, whatever title is passed in.
    private fun bindFacilityTitle(view: View? = this.view, title: String = FacilityUtils.SELECTED_FACILITY_NAME) {
        view?.run {
            home_facility_area_title?.text = if (FacilityUtils.isFindClubModeEnabled()) getString(R.string.find_club_button_find) else title

            val icon = ImageUtils.getTintedDrawable(
                    context,
                    when {
                        // The arrow points right only when a facility is linked and switching is
                        // not allowed; for example, linked with switching allowed gives the down
                        // arrow.
                        FacilityUtils.isFacilityLinked() && !FacilityUtils.canSwitchFacility() -> R.drawable.ic_arrow_right_new
                        else -> R.drawable.ic_arrow_down_new
                    },
                    context.getSecondaryColor())

            home_facility_area_title?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This runs on fragment destroy, not view destroy, so the factory survives view
        // recreation.
        InterfaceFactory.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Synchronized on this fragment instance.
    @Synchronized
    private fun updateTiles(tiles: List<BaseHomeFragment<*>>) {
        // The first transaction removes every current child and the second adds the new tiles,
        // tagged by class name; an exception from one remove or add is swallowed so the rest still
        // proceed.
        childFragmentManager.beginTransaction().run {
            for (fragment in childFragmentManager.fragments) {
                try { remove(fragment) } catch (e: Exception) { }
            }
            commit()
        }

        childFragmentManager.beginTransaction().run {
            for (fragment in tiles) {
                try { add(R.id.facility_area_container, fragment, fragment.javaClass.name) } catch (e: Exception) { }
            }
            commit()
        }

        // After the tiles are replaced, the scroll returns to the top.
        fly_scrollview.smoothScrollTo(0, 0)

        // Ends both the first-load spinner and the pull-to-refresh indicator.
        pageLoading.hide()
        facility_area_content.isRefreshing = false
        facility_area_content.show()

        // The barcode check-in action is offered only while a barcode check-in tile is shown
        tiles.firstOrNull { it is BarcodeCheckinFragment }?.let {
            view?.fv_toolbar?.showMenuItem(R.id.barcode_checkin)
        } ?: view?.fv_toolbar?.hideMenuItem(R.id.barcode_checkin)
    }

}
