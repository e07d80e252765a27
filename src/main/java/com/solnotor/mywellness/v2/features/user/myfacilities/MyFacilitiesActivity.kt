/*
 * Lists the member's facilities by name and opens the settings of the tapped one. The list is
 * reloaded when those settings report a change. The data comes from FacilityViewModel through a
 * DataCallback, which shows either the list or the error message.
 */
package com.solnotor.mywellness.v2.features.user.myfacilities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.common.livedata.resource.DataCallback
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** The member's facilities, a line each; a tap opens the facility's settings, and the list is loaded again when they end with RESULT_OK. */
class MyFacilitiesActivity : PlainScreenActivity(R.string.menu_my_facilities, R.layout.activity_plain_list) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        load()
    }

    private fun load() {
        // Each load adds another observer to whatever getMyFacilities returns, for this activity's
        // lifecycle.
        ViewModelProvider(this).get(FacilityViewModel::class.java).getMyFacilities(this)
            .observe(this, object : DataCallback<List<Facility>>() {
                // Missing names show as empty lines. The tapped position indexes the same list the
                // rows were built from, so the id and name belong to that row.
                override fun onSuccess(data: List<Facility>) = showList(data.map { it.name.orEmpty() }) { position ->
                    startActivityForResult(MyFacilitySettingsActivity.createIntent(this@MyFacilitiesActivity, data[position].id.orEmpty(), data[position].name.orEmpty()), REQUEST_SETTINGS)
                }

                override fun onError(data: List<Facility>?, message: String) = showMessage(message)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a plain back press, leaves the list as it is.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) load()
    }

    private companion object {
        const val REQUEST_SETTINGS = 1
    }
}
