/*
 * Records one performed physical activity. The activity is fetched by the id from the intent, and
 * one decimal number field is built for each of its properties. The save button is wired only
 * after that fetch succeeds. Saving reads the date picker and every field, posts them for the
 * selected facility, and returns the new performed activity's id and the activity's name to the
 * caller.
 */
package com.solnotor.mywellness.v2.features.user.activity.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.core.api.training.model.PhysicalActivity
import com.solnotor.mywellness.core.api.workout.model.ActivityProperty
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The screen that records one physical activity, which the record list opens (request 30): the
 * activity's name, the date and a field for each property it asks for; saving finishes with
 * RESULT_OK and the saved activity (performedActivityId, physicalActivityName).
 */
class AddActivityActivity : ToolbarActivity() {
    companion object {
        fun createIntent(context: Context, physicalActivityId: String): Intent =
            Intent(context, AddActivityActivity::class.java).putExtra("physicalActivityId", physicalActivityId)
    }

    private val api by lazy { TrainingApi(this, AppUtils) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_activity)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.record_activity_title)
        val id = intent.getStringExtra("physicalActivityId").orEmpty()
        lifecycleScope.launch {
            // A failed fetch shows the error dialog and leaves the screen with no fields and no
            // save action.
            val activity = withContext(Dispatchers.IO) { (api.fetchPhysicalActivity(id) as? ApiSuccessResponse)?.body }
                ?: return@launch showErrorDialog()
            findViewById<TextView>(R.id.add_activity_name).text = activity.name
            val container = findViewById<LinearLayout>(R.id.add_activity_properties)
            // The fields keep the order of activity.properties, because save zips the names with
            // these fields by position.
            val fields = activity.properties.map { name ->
                EditText(this@AddActivityActivity).apply {
                    hint = name
                    // Accepts decimal numbers with no sign flag, so entered text is meant to parse
                    // as a Double in save.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    container.addView(this)
                }
            }
            findViewById<android.view.View>(R.id.add_activity_save).setOnClickListener { save(activity, fields) }
        }
    }

    private fun save(activity: PhysicalActivity, fields: List<EditText>) {
        // DatePicker months are zero-based, which is what GregorianCalendar expects. The resulting
        // time is midnight of the chosen day in the device time zone.
        val date = findViewById<DatePicker>(R.id.add_activity_date).run { GregorianCalendar(year, month, dayOfMonth).time }
        // Empty or unparsable fields are left out rather than sent as zero. Example: properties a
        // and b with inputs "12.5" and "" send only a = 12.5.
        val properties = activity.properties.zip(fields).mapNotNull { (name, field) ->
            field.text.toString().toDoubleOrNull()?.let { ActivityProperty(name, it) }
        }
        lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                api.savePerformedActivity(FacilityUtils.SELECTED_FACILITY_ID, activity.id, true, date, properties) as? ApiSuccessResponse
            } ?: return@launch showGenericError()
            // The caller reads these two extras when the result is RESULT_OK.
            setResult(RESULT_OK, Intent().putExtra("performedActivityId", saved.body.id).putExtra("physicalActivityName", activity.name))
            finish()
        }
    }
}
