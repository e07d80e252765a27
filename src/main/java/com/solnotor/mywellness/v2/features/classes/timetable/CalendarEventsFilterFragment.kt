/*
 * Shows the user's calendar filters in a horizontal list inside a bottom sheet, marks the one
 * whose id came in the arguments, and lets the user pick, add or edit a filter. onCreateView
 * builds the list and its buttons. onActivityCreated reads the argument and starts loadFilters,
 * whose callback swaps the loading view for the list and fills the adapter. Picking an item
 * reports it to the host through OnCalendarEventsFilterListener and closes the sheet. Adding or
 * editing opens AddEditCalendarEventFilterActivity for a result, and a RESULT_OK reply reloads the
 * list.
 */
package com.solnotor.mywellness.v2.features.classes.timetable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.app.ui.classes.CalendarEventsFilterViewModel
import com.solnotor.mywellness.app.ui.classes.adapter.item.CalendarFilterItem
import com.solnotor.mywellness.core.common.data.resource.DataCallback
import com.solnotor.mywellness.core.common.utils.extensions.ViewUtils
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.helper.decoration.SectionItemDecoration
import com.solnotor.mywellness.helper.decoration.SpacingItemDecoration
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.features.classes.filter.AddEditCalendarEventFilterActivity
import com.solnotor.mywellness.v2.features.shared.autoCleared
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.sdk.theme.widget.SolnotorImageView

/**
 * Implements FilterItemListener so that each CalendarFilterItem built in onSuccess can call
 * onEditFilter and onSelectFilter back on this fragment.
 */
class CalendarEventsFilterFragment : BottomSheetDialogFragment(), CalendarFilterItem.FilterItemListener {

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so the
     * same view model is kept across configuration changes of the sheet.
     */
    private val viewModel: CalendarEventsFilterViewModel
            by lazy { ViewModelProvider(this).get(CalendarEventsFilterViewModel::class.java) }

    /**
     * Stays null when the host context does not implement OnCalendarEventsFilterListener, and in
     * that case onSelectFilter only dismisses.
     */
    private var listener: OnCalendarEventsFilterListener? by autoCleared()
    private var fastItemAdapter: FastItemAdapter<CalendarFilterItem>? by autoCleared()

    /**
     * Id of the filter to mark as selected. It defaults to the facility id and is replaced only by
     * a non-blank KEY_FILTER_ID argument, so a missing, empty or whitespace argument keeps the
     * default.
     */
    private var filterId: String = FacilityUtils.SELECTED_FACILITY_ID

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCalendarEventsFilterListener) {
            this.listener = context
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.getString(KEY_FILTER_ID)?.takeIf(String::isNotBlank)?.let { this.filterId = it }
        // This runs after onCreateView, so the view and viewLifecycleOwner that loadFilters uses
        // already exist.
        loadFilters()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded only for replies to this fragment's own editor request that come
        // back with RESULT_OK. A cancelled editor or any other request code leaves the list as it
        // is.
        when {
            requestCode != ADD_EDIT_REQUEST_CODE -> return
            resultCode != Activity.RESULT_OK -> return
            else -> loadFilters()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_calendar_events_filter,
            container,
            false
        )

        fastItemAdapter = FastItemAdapter()

        val calendarFiltersView: RecyclerView = view.findViewById(ViewIds.recycler_view)
        // Filters scroll sideways, which is why the spacing decoration below is told isHorizontal.
        calendarFiltersView.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        calendarFiltersView.adapter = fastItemAdapter
        calendarFiltersView.setHasFixedSize(true)

        // Each item animation lasts 500 ms, so the diff applied in onSuccess animates visibly. The
        // block is skipped if the RecyclerView has no animator.
        calendarFiltersView.itemAnimator?.run {
            addDuration = 500
            removeDuration = 500
            moveDuration = 500
            changeDuration = 500
        }

        calendarFiltersView.addItemDecoration(
            SpacingItemDecoration(
                spacing = ViewUtils.dimenPixels(calendarFiltersView, R.dimen.element_spacing),
                includeEdge = true,
                isHorizontal = true
            )
        )
        // Draws section dividers sized from element_spacing_8dp, one before the first section and
        // none after the last, and keeps the headers sticky while scrolling.
        calendarFiltersView.addItemDecoration(
            SectionItemDecoration(
                divHeight = ViewUtils.dimenPixels(
                    calendarFiltersView,
                    R.dimen.element_spacing_8dp
                ),
                showFirst = true,
                showLast = false
            ).apply {
                setStickyHeaders(true)
            }
        )

        view.findViewById<SolnotorImageView>(ViewIds.closeButton).setOnClickListener { dismiss() }
        // Logs a separate analytics event from the one in onEditFilter, then opens the editor
        // without an existing filter's id.
        view.findViewById<SolnotorImageView>(ViewIds.addButton).setOnClickListener {
            AnalyticsHelper
                .getInstance()
                .logEvent("classAddFilter")
            openFilterEditor("")
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEditFilter(filter: CalendarFilter) {
        AnalyticsHelper
            .getInstance()
            .logEvent("classEditFilter")
        openFilterEditor(filter.id)
    }

    /**
     * Reports the pick to the host, if it registered as listener, before closing the sheet.
     */
    override fun onSelectFilter(filter: CalendarFilter) {
        AnalyticsHelper
            .getInstance()
            .logEvent("classSelectFilter")
        listener?.onCalendarFilterSelected(filter)
        dismiss()
    }

    private fun loadFilters() {
        // Always queries the currently selected facility and passes the class_filter_my_club
        // string as allLabel.
        viewModel
            .loadFilters(
                context = requireContext(),
                facilityId = FacilityUtils.SELECTED_FACILITY_ID,
                allLabel = getString(R.string.class_filter_my_club)
            )
            .observe(viewLifecycleOwner, object : DataCallback<List<CalendarFilter>>() {

                override fun onLoading() {
                    ViewUtils.show(requireView().findViewById<MyWellnessLoadingView>(ViewIds.pageLoading))
                    ViewUtils.hide(
                        requireView().findViewById<RecyclerView>(
                            ViewIds.recycler_view
                        )
                    )
                }

                // Any load error shows a generic toast and closes the sheet. The data and message
                // passed in are not shown to the user.
                override fun onError(data: List<CalendarFilter>?, message: String) {
                    Toast.makeText(
                        requireContext(),
                        R.string.common_generic_error,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                }

                override fun onSuccess(data: List<CalendarFilter>) {
                    ViewUtils.hide(requireView().findViewById<MyWellnessLoadingView>(ViewIds.pageLoading))
                    ViewUtils.show(requireView().findViewById<RecyclerView>(ViewIds.recycler_view))
                    // Diffs the new items against the current ones, so a reload after an edit
                    // animates only the rows that changed instead of rebuilding the whole list.
                    FastAdapterDiffUtil.set(
                        fastItemAdapter,
                        CalendarFilterItem.FilterItemFactory.create(data, this@CalendarEventsFilterFragment)
                    )

                    val count = fastItemAdapter?.adapterItemCount ?: 0
                    if (count > 0) {

                        // Mark the currently selected filter in the list
                        val item = fastItemAdapter
                            ?.adapterItems
                            ?.firstOrNull {
                                it.filter.id == filterId
                            }
                            ?: return

                        // If no item's filter id equals filterId, the return above leaves every
                        // item unselected. Otherwise only the matched row is flagged and redrawn.
                        // For example, filterId "42" among ids "7" and "42" selects the row at
                        // adapter position 1.
                        item.withSetSelected(true)
                        fastItemAdapter?.run {
                            notifyItemChanged(getAdapterPosition(item))
                        }

                    }
                }
            })

    }

    /**
     * id.orEmpty turns a null id into an empty string before the editor intent is built. The reply
     * comes back to onActivityResult under ADD_EDIT_REQUEST_CODE.
     */
    private fun openFilterEditor(id: String?) {
        startActivityForResult(
            AddEditCalendarEventFilterActivity
                .Navigator
                .createIntent(id.orEmpty(), requireContext()),
            ADD_EDIT_REQUEST_CODE
        )
    }

    companion object {

        private const val KEY_FILTER_ID = "filterId"
        private const val ADD_EDIT_REQUEST_CODE = 114

        /**
         * Stores filterId in the arguments, and onActivityCreated reads it back under
         * KEY_FILTER_ID.
         */
        fun newInstance(
            filterId: String
        ) = CalendarEventsFilterFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(KEY_FILTER_ID, filterId)
                }
            }
    }

    /**
     * Implemented by the hosting context to receive the chosen filter. onAttach picks it up
     * through a type check.
     */
    interface OnCalendarEventsFilterListener {
        fun onCalendarFilterSelected(filter: CalendarFilter)
    }

}
