/*
 * Lists the staff of one service at a facility in a two-column grid. The facility and service ids
 * come from intent extras. If either is missing or blank, the generic error is shown instead of
 * the list. Otherwise ServiceViewModel's staff list is observed: loading shows the spinner, and
 * success fills the shared FastItemAdapter and swaps the spinner for the grid. Tapping an item
 * opens ServiceStaffDetailsActivity for that item's staff id.
 */
package com.solnotor.mywellness.v2.features.services.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.core.shared.data.callback.DataCallback
import com.solnotor.mywellness.core.shared.ui.utils.ColorUtils
import com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
import com.solnotor.mywellness.utils.decoration.GridSpacingItemDecoration
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import com.solnotor.mywellness.v2.features.services.ServiceViewModel
import com.solnotor.mywellness.v2.features.services.shared.staffitem.ServiceStaffItem
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.listeners.OnClickListener

class ServiceStaffListActivity : BaseActivity() {

    private var facilityId: String? = ""
    private var serviceId: String? = ""
    /**
     * There is one adapter per activity. Each success replaces its whole content with setNewList.
     */
    private val adapter = FastItemAdapter<ServiceStaffItem>()
    private lateinit var serviceViewModel: ServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated before the id check, so the error path shows over this screen.
        setContentView(R.layout.activity_toolbar_recycler_loading)

        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true, true, true)
        facilityId = intent.getStringExtra(KEY_FACILITY_ID)
        serviceId = intent.getStringExtra(KEY_SERVICE_ID)

        // Both ids must be non-null and non-blank. The !! calls below rely on this check.
        if (!facilityId.isNullOrBlank() && !serviceId.isNullOrBlank()) {
            findViewById<RecyclerView>(ViewIds.recycler_view).run {
                layoutManager = GridLayoutManager(this@ServiceStaffListActivity, 2)
                adapter = this@ServiceStaffListActivity.adapter
                setHasFixedSize(true)
                // The decoration is given span count 2 to match the grid, with spacing from the
                // 8dp dimension.
                addItemDecoration(GridSpacingItemDecoration(2, ColorUtils.getDimensionPixelSize(this@ServiceStaffListActivity, R.dimen.element_spacing_8dp), true))
            }
            adapter.withOnClickListener(object : OnClickListener<ServiceStaffItem> {
                override fun onClick(v: View?, adapter: IAdapter<ServiceStaffItem>, item: ServiceStaffItem, position: Int): Boolean {
                    // The details screen gets getStaffId() here, while list identifiers come from
                    // getId(). Returning true marks the click as handled.
                    startActivity(ServiceStaffDetailsActivity.createIntent(this@ServiceStaffListActivity, facilityId!!, serviceId!!, item.data.getStaffId()))
                    return true
                }
            })

            serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
            serviceViewModel.getStaffList(this, facilityId!!, serviceId!!, true)
                .observe(this, object : DataCallback<List<ServiceStaff>>() {
                    // While loading, the spinner is shown and the grid is hidden, so stale items
                    // are not visible.
                    override fun onLoading() {
                        ViewUtils.show(findViewById<MyWellnessLoadingView>(ViewIds.loading_view))
                        ViewUtils.hide(findViewById<RecyclerView>(ViewIds.recycler_view))
                    }

                    // If an error still comes with a list (for example, data already held), that
                    // list is shown as on success. Only a null list leads to the generic error.
                    override fun onError(list: List<ServiceStaff>?, message: String) {
                        if (list != null) {
                            onSuccess(list)
                        } else {
                            this@ServiceStaffListActivity.showGenericError(true)
                        }
                    }

                    override fun onSuccess(data: List<ServiceStaff>) {
                        // createList is called without an index, so every item gets -1.
                        adapter.setNewList(ServiceStaffItem.createList(data))
                        ViewUtils.hide(findViewById<MyWellnessLoadingView>(ViewIds.loading_view))
                        ViewUtils.show(findViewById<RecyclerView>(ViewIds.recycler_view))
                    }
                })
        } else {
            showGenericError(true)
        }
    }

    companion object {
        /**
         * These strings match the keys in ServiceStaffDetailsActivity, but the constants are
         * separate and private to each class.
         */
        private const val KEY_FACILITY_ID = "facilityId"
        private const val KEY_SERVICE_ID = "serviceId"

        fun createIntent(context: Context, facilityId: String, serviceId: String): Intent {
            return Intent(context, ServiceStaffListActivity::class.java)
                .putExtra(KEY_FACILITY_ID, facilityId)
                .putExtra(KEY_SERVICE_ID, serviceId)
        }
    }
}
