package com.solnotor.mywellness.v2.features.home.cards.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.data.model.changes.LocalChanges
import com.solnotor.mywellness.v2.features.home.facilityarea.data.FacilityAreaInterface
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory

/**
 * The base of the home tiles showing data of type [T]. A tile loads its data once its view
 * exists, reloads on [refresh], hears the local broadcasts it names, and is drawn as a card
 * unless its arguments say otherwise.
 */
abstract class BaseHomeFragment<T> : Fragment() {

    private var data: T? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) =
            onLocalChanges(LocalChanges(intent.action ?: "", intent.extras))
    }

    open fun setData(data: T) {
        this.data = data
    }

    fun getFacilityAreaInterface(): FacilityAreaInterface? = context?.let { InterfaceFactory.getFacilityAreaInterface(it) }

    /** Loads the tile's data; [refresh] calls it with forceRefresh. */
    open fun loadAvailabilities(forceRefresh: Boolean) {}

    fun refresh() = loadAvailabilities(true)

    /** The local broadcast actions that change this tile's data. */
    open fun getActions(): List<String> = emptyList()

    open fun getRefreshActions(): List<String> = emptyList()

    open fun onLocalChanges(localChanges: LocalChanges) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAvailabilities(false)
    }

    override fun onStart() {
        super.onStart()
        val actions = getActions() + getRefreshActions()
        if (actions.isNotEmpty()) {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(receiver, IntentFilter().apply { actions.forEach { addAction(it) } })
        }
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onStop()
    }

    /** Tiles are drawn as cards unless the argument [ARG_DECORATE] is false. */
    fun shouldDecorate(): Boolean = arguments?.getBoolean(ARG_DECORATE, true) ?: true

    /** Gives [view] the card look: rounded corners and a margin around it. */
    fun decorate(view: View) {
        val density = view.resources.displayMetrics.density
        view.clipToOutline = true
        view.background = view.background ?: GradientDrawable().apply { setColor(0xFFFFFFFF.toInt()) }
        (view.background as? GradientDrawable)?.cornerRadius = 12 * density
        val margin = (8 * density).toInt()
        view.layoutParams = (view.layoutParams as? ViewGroup.MarginLayoutParams
            ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            .apply { setMargins(margin, margin, margin, margin) }
    }

    /** While the tiles are being arranged ([ARG_EDIT_MODE]) a tile is dimmed and takes no taps. */
    fun isEditMode(): Boolean = arguments?.getBoolean(ARG_EDIT_MODE, false) ?: false

    fun applyEditMode(view: View) {
        view.alpha = 0.5f
        view.isClickable = false
    }

    companion object {
        const val ARG_DECORATE = "decorate"
        const val ARG_EDIT_MODE = "edit_mode"
    }
}
