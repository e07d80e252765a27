/*
 * Checks that BaseHomeFragment loads once when its view exists and reloads only for its own local
 * change. The test attaches CountingTile, a minimal subclass that records the forceRefresh flag of
 * each loadAvailabilities call, to a Robolectric activity. It then sends one unrelated local
 * broadcast and one matching broadcast, drains the main looper, and expects exactly one non-forced
 * load followed by one forced reload.
 */
package com.solnotor.mywellness.v2.features.home.cards.base

import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.data.model.changes.LocalChanges
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class CountingTile : BaseHomeFragment<Int>() {
    /**
     * Holds each forceRefresh value in call order; the test compares the whole list, so an extra
     * or repeated load fails it.
     */
    val loads = mutableListOf<Boolean>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
    override fun loadAvailabilities(forceRefresh: Boolean) { loads += forceRefresh }
    override fun getActions() = listOf("ACTION_TILE_CHANGED")
    override fun onLocalChanges(localChanges: LocalChanges) = refresh()
}

@RunWith(RobolectricTestRunner::class)
class BaseHomeFragmentTest {

    @Test
    fun `a tile loads when its view exists and reloads on its local change only`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tile = CountingTile()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tile).commitNow()

        val broadcasts = LocalBroadcastManager.getInstance(activity)
        broadcasts.sendBroadcast(Intent("ACTION_OTHER"))
        broadcasts.sendBroadcast(Intent("ACTION_TILE_CHANGED"))
        // LocalBroadcastManager hands broadcasts to receivers through a main-looper handler, so
        // the tile sees them only after this idle.
        shadowOf(Looper.getMainLooper()).idle()

        // The non-forced load comes from the view being created; the forced one comes from
        // ACTION_TILE_CHANGED via onLocalChanges, and ACTION_OTHER adds nothing.
        assertEquals(listOf(false, true), tile.loads)
    }
}
