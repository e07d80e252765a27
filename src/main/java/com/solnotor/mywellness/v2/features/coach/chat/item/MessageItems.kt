package com.solnotor.mywellness.v2.features.coach.chat.item

import android.view.View
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.data.messenger.local.model.Message
import com.squareup.picasso.Picasso

/** Puts the message's text, or its picture, into the row's card. */
private fun ChatItem.bindMessage(viewHolder: ChatItem.ViewHolder) {
    viewHolder.messageText?.text = message.text
    viewHolder.messageText?.visibility = if (message.text.isEmpty()) View.GONE else View.VISIBLE
    viewHolder.imageView?.let { image ->
        image.visibility = if (message.imageUrl.isBlank()) View.GONE else View.VISIBLE
        if (message.imageUrl.isNotBlank()) Picasso.get().load(message.imageUrl).into(image)
    }
}

/** A message of another member, on the left; the first of a group shows the author's picture. */
class IncomingMessageItem(message: Message) : ChatItem(message) {
    override fun getLayoutRes(): Int = R.layout.item_chat_incoming_message
    override fun getType(): Int = R.id.fastadapter_incoming_message_item_id

    override fun bindView(viewHolder: ViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        bindMessage(viewHolder)
        viewHolder.iconView?.visibility = if (isDateShown) View.VISIBLE else View.INVISIBLE
        val picture = message.user?.pictureUrl.orEmpty()
        if (isDateShown && picture.isNotBlank()) viewHolder.iconView?.let { Picasso.get().load(picture).into(it) }
    }
}

/** A message of the current user, on the right. */
class OutgoingMessageItem(message: Message) : ChatItem(message) {
    override fun getLayoutRes(): Int = R.layout.item_chat_outgoing_message
    override fun getType(): Int = R.id.fastadapter_outgoing_message_item_id

    override fun bindView(viewHolder: ViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        bindMessage(viewHolder)
    }
}

/** Closes a group of another member's messages: the author's name and the time of the newest. */
class DateItem(message: Message) : ChatItem(message) {
    override fun getLayoutRes(): Int = R.layout.item_chat_date
    override fun getType(): Int = R.id.fastadapter_date_item_id

    override fun bindView(viewHolder: ViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        val time = message.date?.let { timeFormat.format(it) }.orEmpty()
        viewHolder.dateText?.text = listOfNotNull(message.user?.let { "${it.firstName} ${it.lastName}".trim() }, time)
            .filter { it.isNotEmpty() }.joinToString(" \u2022 ")
    }
}

/** Closes a group of the current user's messages: the time of the newest. */
class OutgoingDateItem(message: Message) : ChatItem(message) {
    override fun getLayoutRes(): Int = R.layout.item_chat_outgoing_date
    override fun getType(): Int = R.id.fastadapter_outgoing_date_item_id

    override fun bindView(viewHolder: ViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        viewHolder.dateText?.text = message.date?.let { timeFormat.format(it) }.orEmpty()
    }
}

/** A heading row of the conversation: the message's text, centred; no group continues past it. */
class HeaderItem(message: Message) : ChatItem(message) {
    override fun getLayoutRes(): Int = R.layout.item_chat_header
    override fun getType(): Int = R.id.fastadapter_header_item_id

    override fun bindView(viewHolder: ViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        viewHolder.messageText?.text = message.text
    }
}
