package com.solnotor.mywellness.v2.features.facility.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel

/**
 * The join screen of a facility, started by the finder for its result (request 116): a facility the
 * user may already use is joined at once, any other through its privacy screen; either join ends
 * this screen with RESULT_OK. A close icon, when given, closes it.
 */
class JoinFacilityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_facility)
        findViewById<TextView>(R.id.textJoinFacilityTitle).text =
            intent.getStringExtra(EXTRA_TITLE)?.ifEmpty { null } ?: getString(R.string.facility_join_title)
        val iconClose = intent.getIntExtra(EXTRA_ICON_CLOSE, 0)
        if (iconClose != 0) findViewById<ImageView>(R.id.imageJoinClose).run {
            setImageResource(iconClose)
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        val facilityId = intent.getStringExtra(EXTRA_FACILITY_ID).orEmpty()
        val viewModel = ViewModelProvider(this).get(FacilityViewModel::class.java)
        viewModel.isFacilityEnabled(this, facilityId).observe(this, onResult { enabled: Boolean ->
            if (enabled) openHomeOnFacility(viewModel, facilityId)
            else startActivityForResult(JoinFacilityPrivacyActivity.createIntent(this, facilityId), REQUEST_PRIVACY)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The privacy screen's outcome is this screen's.
        if (requestCode == REQUEST_PRIVACY) {
            setResult(resultCode)
            finish()
        }
    }

    companion object {
        const val EXTRA_FACILITY_ID = "extra_facility_id"
        const val EXTRA_ICON_CLOSE = "extra_icon_close"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_POST_LOGIN = "extra_post_login"
        private const val REQUEST_PRIVACY = 1

        fun createIntent(context: Context, facilityId: String, iconClose: Int, title: String, postLogin: Boolean): Intent =
            Intent(context, JoinFacilityActivity::class.java)
                .putExtra(EXTRA_FACILITY_ID, facilityId)
                .putExtra(EXTRA_ICON_CLOSE, iconClose)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_POST_LOGIN, postLogin)
    }
}
