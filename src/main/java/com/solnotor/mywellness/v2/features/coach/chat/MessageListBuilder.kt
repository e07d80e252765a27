/*
 * Turns a chat's message list into adapter items, grouping consecutive messages by sender, message
 * class and time. Each group is laid out as its message items followed by one date item. The
 * group's first message item is flagged isDateShown, and the trailing date item holds the group's
 * newest message. canGroupWith reads those two positions to decide whether the next message joins
 * the group or opens a new one, so buildItems must receive messages in chronological order.
 */
package com.solnotor.mywellness.v2.features.coach.chat

import com.solnotor.mywellness.v2.data.messenger.local.model.Message
import com.solnotor.mywellness.v2.features.coach.chat.item.ChatItem
import com.solnotor.mywellness.v2.features.coach.chat.item.DateItem
import com.solnotor.mywellness.v2.features.coach.chat.item.HeaderItem
import com.solnotor.mywellness.v2.features.coach.chat.item.IncomingMessageItem
import com.solnotor.mywellness.v2.features.coach.chat.item.JoinLeaveEventItem
import com.solnotor.mywellness.v2.features.coach.chat.item.OutgoingDateItem
import com.solnotor.mywellness.v2.features.coach.chat.item.OutgoingMessageItem
import java.util.ArrayList
import java.util.Calendar

class MessageListBuilder(private var currentUserId: String, private var groupWindowMinutes: Int) {

    private fun addIncomingMessage(items: MutableList<ChatItem>, message: Message) {
        return if (canGroupWith(items, message)) {
            //do not show date, continue group
            appendItem(items, IncomingMessageItem(message))
        } else {
            //show date, start new group
            addWithDateHeader(items, IncomingMessageItem(message), DateItem(message))
        }
    }

    private fun addOutgoingMessage(items: MutableList<ChatItem>, message: Message) {
        return if (canGroupWith(items, message)) {
            //do not show date, continue group
            appendItem(items, OutgoingMessageItem(message))
        } else {
            //show date, start new group
            addWithDateHeader(items, OutgoingMessageItem(message), OutgoingDateItem(message))
        }
    }

    /**
     * The new item goes just before the trailing date item, so [m1, d] becomes [m1, m2, d] with d
     * now holding m2. This needs a non-empty list ending in a date item, which holds whenever
     * canGroupWith has returned true.
     */
    private fun appendItem(list: MutableList<ChatItem>, item: ChatItem) {
        list.last().message = item.message // the trailing date item takes the newest message
        list.add(list.lastIndex, item)
    }

    fun addWithDateHeader(items: MutableList<ChatItem>, messageItem: ChatItem, dateItem: ChatItem) {
        messageItem.isDateShown = true
        items.add(messageItem)
        items.add(dateItem)
    }

    /**
     * @return Nth recent user message, currentUserId's message is filtered out.
     */
    fun findRecentOtherMessage(messages: List<Message>, n: Int): Message? {
        return if (n > 0) {
            val filteredMessages = ArrayList<Message>()
            for (message in messages) {
                if (message.user?.id != currentUserId) {
                    filteredMessages.add(message)
                }
            }
            // Counts from the end of the list: with five other-user messages and n = 2, index 3 is
            // returned. Messages whose user is null count as other-user messages.
            if (filteredMessages.size >= n) {
                filteredMessages[filteredMessages.size - n]
            } else {
                //use first
                if (filteredMessages.isNotEmpty()) filteredMessages[0] else null
            }
        } else {
            null
        }
    }

    fun buildItems(messages: List<Message>): List<ChatItem> {
        return ArrayList<ChatItem>().also {
            for (message in messages) {
                // A message with a null user never equals currentUserId, so it is built as
                // incoming.
                if (message.user?.id == currentUserId) {
                    addOutgoingMessage(it, message)
                } else {
                    addIncomingMessage(it, message)
                }
            }
        }
    }

    fun Message.isCompatibleWithItem(
        currentItem: ChatItem?,
        groupWindowMinutes: Int
    ): Boolean {

        val currentMessage = currentItem?.message

        return when {
            currentMessage == null -> false
            currentItem is JoinLeaveEventItem -> false
            currentItem is HeaderItem -> false
            currentMessage::class != this::class -> false
            currentMessage.user != user -> false
            else -> {
                val lastMessageDate = currentMessage.date ?: return false

                // The window starts groupWindowMinutes before the new message, or before epoch
                // zero if its date is null. With a 5-minute window, a 10:07 message joins after a
                // 10:03 one but not after one at exactly 10:02, because after is strict.
                val groupingWindowStartDate = Calendar.getInstance()
                groupingWindowStartDate.timeInMillis = date?.time ?: 0L
                groupingWindowStartDate.add(Calendar.MINUTE, -groupWindowMinutes)

                lastMessageDate.after(groupingWindowStartDate.time)
            }
        }
    }

    /**
     * Whether the message continues both the group of the last dated item and the last item.
     */
    fun canGroupWith(items: List<ChatItem>, message: Message): Boolean {
        // On an empty list both lookups are null, so the first message always starts a group. The
        // last dated item is the group's first message, whose message is never replaced, so a
        // group cannot stretch more than groupWindowMinutes past its first message. The last item
        // is the trailing date item, which holds the newest message.
        val currentDateItem = items.lastOrNull { it.isDateShown }
        val currentItem = items.lastOrNull()
        return message.isCompatibleWithItem(currentDateItem, groupWindowMinutes)
                && message.isCompatibleWithItem(currentItem, groupWindowMinutes)
    }

}
