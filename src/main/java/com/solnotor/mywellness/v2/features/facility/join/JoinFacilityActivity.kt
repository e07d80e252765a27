package com.solnotor.mywellness.v2.features.facility.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R

/** The join screen of a facility, started by the finder for its result (request 116). */
class JoinFacilityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_facility)
        findViewById<TextView>(R.id.textJoinFacilityTitle).setText(R.string.facility_join_title)
    }

    companion object {
        const val EXTRA_FACILITY_ID = "extra_facility_id"
        const val EXTRA_ICON_CLOSE = "extra_icon_close"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_POST_LOGIN = "extra_post_login"

        fun createIntent(context: Context, facilityId: String, iconClose: Int, title: String, postLogin: Boolean): Intent =
            Intent(context, JoinFacilityActivity::class.java)
                .putExtra(EXTRA_FACILITY_ID, facilityId)
                .putExtra(EXTRA_ICON_CLOSE, iconClose)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_POST_LOGIN, postLogin)
    }
}
