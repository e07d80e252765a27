/*
 * Shows a horizontal carousel of equipment availability on the home screen, with each cell's
 * status tinted green or red according to whether any unit is free. onCreateView builds an empty
 * collection. The loadAvailabilities override asks the facility-area interface for data and hands
 * both success and error to showAvailabilities, which fills the carousel or hides it. Any local
 * change triggers refresh, and getActions supplies three workout-engine action strings to the base
 * class. Tapping a cell or See all logs the same event and opens the equipment availability
 * activity.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.common.android.data.callback.DataCallback
import com.solnotor.mywellness.common.android.ui.kit.list.model.CellItem
import com.solnotor.mywellness.common.android.utils.extensions.getColor
import com.solnotor.mywellness.common.android.utils.extensions.getDimenPx
import com.solnotor.mywellness.common.android.utils.extensions.hide
import com.solnotor.mywellness.common.android.utils.extensions.show
import com.solnotor.mywellness.data.model.changes.LocalChanges
import com.solnotor.mywellness.data.model.facility.equipment.remote.EquipmentAvailability
import com.solnotor.mywellness.sdk.android.ui.core.kit.component.listener.CarouselItemClickListener
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.CollectionRecyclerView
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.CollectionView
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.binder.CellBinder
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.layout.CollectionOrientation
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.layout.setupCollection
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.features.equipment.EquipmentAvailabilitiesActivity
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment

class EquipmentAvailabilityCarouselFragment : BaseHomeFragment<List<EquipmentAvailability>>(),
    CarouselItemClickListener, SectionHeaderView.OnSeeAllClickListener {


    /**
     * Assigned in onCreateView; calling showAvailabilities before the view exists throws because
     * the lateinit property is still unset.
     */
    private lateinit var carousel: CollectionView


    /**
     * The id, texts and payload are all ignored, so every cell opens the same list screen.
     */
    override fun onItemClick(
        id: String,
        title: String?,
        subtitle: String?,
        footer: String?,
        date: String?,
        payload: Any?
    ) {
        AnalyticsHelper.getInstance().logEvent("equipmentAvailabilityCarousel")
        startActivity(EquipmentAvailabilitiesActivity.newIntent(requireContext()))
    }

    override fun loadAvailabilities(forceRefresh: Boolean) {
        super.loadAvailabilities(forceRefresh)
        // This needs the facility-area interface; a null one throws at the !! before anything is
        // observed.
        getFacilityAreaInterface()!!.getEquipmentAvailabilities(requireContext(), forceRefresh)
            .observe(this, object : DataCallback<List<EquipmentAvailability>> {
                override fun onError(data: List<EquipmentAvailability>?, message: String) {
                    showAvailabilities(emptyList())
                }

                override fun onSuccess(data: List<EquipmentAvailability>) {
                    showAvailabilities(data)
                }
            })
    }

    /**
     * Every local change reloads through refresh, whatever it contains.
     */
    override fun onLocalChanges(localChanges: LocalChanges) {
        refresh()
    }

    override fun getActions(): List<String> {
        return listOf(
            "com.solnotor.mywellness.sdk.android.tg_workout_engine.WORKOUT_ID_NEW_SUGGESTED_UPDATE",
            "com.solnotor.mywellness.sdk.android.tg_workout_engine.DISPLAY_WORKOUT_UPDATED",
            "com.solnotor.mywellness.sdk.android.tg_workout_engine.WORKOUT_TARGETS_UPDATE"
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CollectionView {
        // Starts with an empty list; cells arrive later through setItems in showAvailabilities.
        val root = CollectionRecyclerView(requireContext())
        val items: ArrayList<CellItem> = ArrayList()
        carousel = root.setupCollection(
            items,
            R.layout.item_facilityarea_equipment_availability,
            object : CellBinder() {
                // The status dot is green only when isAvailable is exactly true; false or null
                // tints it red.
                override fun bindCell(view: View, cellItem: CellItem) {
                    super.bindCell(view, cellItem)
                    view.findViewById<View>(ViewIds.view_status)
                        .background
                        .setTint(
                            this@EquipmentAvailabilityCarouselFragment.getColor(
                                if (cellItem.isAvailable == true) R.color.greenish_teal else R.color.cherry
                            )
                        );
                }
            },
            getString(R.string.tile_see_all),
            getString(R.string.common_equipment),
            null,
            this,
            getDimenPx(R.dimen.v2_facilityarea_item_spacing),
            getDimenPx(R.dimen.element_spacing),
            CollectionOrientation.HORIZONTAL,
            5
        )
        // Decoration is applied to the CollectionView that setupCollection returned, which is also
        // the view returned here.
        if (shouldDecorate()) {
            decorate(carousel)
        }
        return carousel
    }

    fun showAvailabilities(data: List<EquipmentAvailability>) {
        // The base class receives the raw list, even when it is empty.
        super.setData(data)
        if (data.isNotEmpty()) {
            val cellItems = ArrayList<CellItem>(data.size)
            // Example: counts of null, 0 and 3 give free, busy and free cells, and with a total of
            // 10 a count of 3 shows the footer "3/10".
            for (availability in data) {
                // If the availability is null, the equipment is considered as free.
                val free = (availability.availableCount == null || availability.availableCount != 0)
                cellItems.add(
                    CellItem(
                        imageUrl = availability.imageUrl,
                        title = availability.name,
                        subtitle = availability.description,
                        footer = "${availability.availableCount}/${availability.totalCount}",
                        listener = this,
                        state = getString(if (free) R.string.equipment_availability_free else R.string.equipment_availability_busy),
                        isAvailable = free
                    )
                )
            }
            // Replaces all cells on each load and shows the card again if an earlier empty result
            // had hidden it.
            carousel.setItems(cellItems)
            carousel.show()
        } else {
            // Empty data, from either an empty success or an error, hides the whole carousel.
            carousel.hide()
        }
    }

    /**
     * Logs the same event and opens the same destination as a cell tap.
     */
    override fun onSeeAllClicked() {
        AnalyticsHelper.getInstance().logEvent("equipmentAvailabilityCarousel")
        startActivity(EquipmentAvailabilitiesActivity.newIntent(requireContext()))
    }

}
