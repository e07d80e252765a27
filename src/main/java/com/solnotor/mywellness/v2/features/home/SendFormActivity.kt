package com.solnotor.mywellness.v2.features.home

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.sdk.android.arch.core.Resource

/**
 * A form that sends a text about one of its topics (complaints, feedback) and tells whether it was
 * sent; an empty text is refused before sending.
 */
abstract class SendFormActivity(@StringRes titleRes: Int) : PlainScreenActivity(titleRes, R.layout.activity_send_form) {
    /** The topics to choose from, as shown. */
    protected abstract fun topics(): List<String>

    /** Sends [text] about the topic at [topic]; the result tells whether it was received. */
    protected abstract fun send(topic: Int, text: String): LiveData<Resource<Boolean>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topic = findViewById<Spinner>(R.id.form_topic)
        topic.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, topics())
        val text = findViewById<EditText>(R.id.form_text)
        findViewById<Button>(R.id.form_send).setOnClickListener {
            if (text.text.isBlank()) {
                text.error = getString(R.string.form_text_empty)
                return@setOnClickListener
            }
            send(topic.selectedItemPosition, text.text.toString()).observe(this, object : DataCallback<Boolean> {
                override fun onSuccess(data: Boolean) = showMessage(getString(if (data) R.string.form_sent else R.string.form_not_sent, ""))

                override fun onError(data: Boolean?, message: String) = showMessage(getString(R.string.form_not_sent, message))
            })
        }
    }
}
