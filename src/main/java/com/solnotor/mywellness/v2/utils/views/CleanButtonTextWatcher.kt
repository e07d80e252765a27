/*
 * Keeps a clear button in step with an EditText. After every text change it refreshes the button's
 * icon through the updater and rebinds the button's click handler to the latest Editable. A click
 * empties the field only while that Editable holds text.
 */
package com.solnotor.mywellness.v2.utils.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

internal class CleanButtonTextWatcher(private val text: EditText,
                                      private val updater: CleanButtonUpdater,
                                      private val clearButton: ImageView) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        updater.update()
        // A new listener replaces the previous one on each change, so a click always checks the
        // current Editable rather than a stale one.
        clearButton.setOnClickListener(CleanButtonClickListener(s, this))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    internal class CleanButtonClickListener(private val editable: Editable?,
                                            private val watcher: CleanButtonTextWatcher) : View.OnClickListener {
        override fun onClick(v: View) {
            if (useDefaultClick()) {
                watcher.text.setText("")
            }
        }

        private fun useDefaultClick() = editable != null && editable.isNotEmpty()

    }
}
