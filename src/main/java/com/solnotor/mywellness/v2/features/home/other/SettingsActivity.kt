/*
 * Hosts one OtherFragment that fills the content area and gets the itemId extra, so it lists that
 * item's children; permission results are passed on to it.
 */
package com.solnotor.mywellness.v2.features.home.other

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.solnotor.mywellness.R

/** The Other menu's sub-menus: the rows under the item named by the "itemId" extra. */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.menu_settings)
        // Only on a fresh start: after recreation, the fragment manager restores the fragment with
        // its arguments, and a new one would replace it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content,
                OtherFragment().apply { arguments = bundleOf("itemId" to intent.getStringExtra("itemId")) }).commit()
        }
    }

    @Deprecated("The Other menu asks for permissions through this screen")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fragment in the content area is the OtherFragment, which hands the result on to
        // OtherInterface.
        supportFragmentManager.findFragmentById(android.R.id.content)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
