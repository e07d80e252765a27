/*
 * Base for chat row items, binding a Message to a FastAdapter item whose identifier is derived
 * from the message id. Subclasses supply the layout, type and binding, and use the shared
 * ViewHolder. Its views are looked up by id and are null when a layout lacks them.
 */
package com.solnotor.mywellness.v2.features.coach.chat.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.data.messenger.local.model.Message
import com.solnotor.mywellness.v2.features.coach.chat.view.ChatCardLayout
import com.mikepenz.fastadapter.items.ModelAbstractItem
import java.text.DateFormat
import java.text.SimpleDateFormat

abstract class ChatItem(message: Message) : ModelAbstractItem<Message, ChatItem, ChatItem.ViewHolder>(message) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView? = view.findViewById(R.id.message)
        val dateText: TextView? = view.findViewById(R.id.date)
        val iconView: ImageView? = view.findViewById(R.id.icon)
        val imageView: ImageView? = view.findViewById(R.id.image)
        val cardLayout: ChatCardLayout? = view.findViewById(R.id.card)
    }

    /**
     * Message shown by this item; it can be replaced by a newer message of the same group.
     **/
    var message: Message = message

    private var dateShown = false
    /**
     * MessageListBuilder sets this on the first message item of each group, and canGroupWith looks
     * for the last flagged item to find the current group.
     */
    var isDateShown: Boolean
        get() = dateShown
        set(value) {
            dateShown = value
        }

    private var lastInGroup = false
    val isLastInGroup: Boolean
        get() = lastInGroup

    init {
        // Items built from messages with equal ids get the same identifier, which FastAdapter uses
        // as the item id.
        withIdentifier(message.id.hashCode().toLong())
    }

    override fun getViewHolder(v: View): ViewHolder = ViewHolder(v)

    override fun unbindView(viewHolder: ViewHolder) {
        super.unbindView(viewHolder)
        // Clears the text so a recycled holder shows nothing stale before its next bind.
        viewHolder.messageText?.text = null
    }

    val timeFormat: DateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT)
    private val dateFormat: DateFormat = SimpleDateFormat.getDateInstance()

}
