package com.solnotor.mywellness.v2.features.coach.chat.item

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.data.messenger.local.model.Message

/**
 * Event rows never start or join a message group, because isCompatibleWithItem rejects them.
 */
class JoinLeaveEventItem(message: Message, private val joined: Boolean) : ChatItem(message) {

    override fun bindView(viewHolder: ViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        // joined selects the string, which is filled with the first and last name separated by a
        // space, or with nothing when the message has no user.
        viewHolder.messageText?.text = viewHolder.itemView.context.getString(
            if (joined) R.string.chat_joined_message else R.string.chat_left_message,
            message.user?.let { "${it.firstName} ${it.lastName}" }.orEmpty()
        )
    }

    override fun getLayoutRes(): Int = R.layout.item_chat_divider_event

    override fun getType(): Int = R.id.fastadapter_divider_event_item_id

}
