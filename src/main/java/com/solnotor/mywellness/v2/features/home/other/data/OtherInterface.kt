package com.solnotor.mywellness.v2.features.home.other.data

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.base.core.data.resource.Resource
import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the "Other" menu that a build can swap: InterfaceFactory creates the class named in
 * its string resource (DefaultOther by default).
 */
interface OtherInterface : Initializable {
    fun getOther(activity: AppCompatActivity): LiveData<Resource<List<Item>>>

    fun getItemForNotificationsSettings(context: Context): List<Item>

    fun onOtherItemClicked(activity: AppCompatActivity, id: String)

    fun onRequestPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun isCardDismiss(context: Context, id: String): Boolean

    fun onCardDismiss(context: Context, view: View, id: String)

    fun performLogout(activity: AppCompatActivity)

    /**
     * One menu row; the id is what onOtherItemClicked receives. A null type is a plain row.
     */
    data class Item(
        val id: String,
        val icon: Int? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val type: ItemType? = null,
        val children: List<Item>? = null
    )

    enum class ItemType { TITLE, SWITCH, BUTTON, TEXT, CARD_FULL }
}
