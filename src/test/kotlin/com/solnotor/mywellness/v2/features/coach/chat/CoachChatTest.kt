/*
 * Tests chat presentation. MessageListBuilder turns a timeline into items grouped by author within
 * a time window, and each group is closed by a date item. ChatAdapter binds those items plus a
 * join event and gives items on the same day the same sticky header id. ImageActivity shows a
 * picture's URL and author, and finishes when started without extras.
 */
package com.solnotor.mywellness.v2.features.coach.chat

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.data.messenger.local.model.Message
import com.solnotor.mywellness.v2.data.messenger.local.model.User
import com.solnotor.mywellness.v2.features.coach.chat.item.ChatAdapter
import com.solnotor.mywellness.v2.features.coach.chat.item.ChatItem
import com.solnotor.mywellness.v2.features.coach.chat.item.JoinLeaveEventItem
import com.squareup.picasso.Picasso
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoachChatTest {
    private val anna = User().apply { id = "u1"; firstName = "Anna"; lastName = "Rossi" }
    private val coach = User().apply { id = "c1"; firstName = "Carla"; lastName = "Bianchi" }

    /**
     * Calendar months start at 0, so 4 is May 2026.
     */
    private fun at(day: Int, hour: Int, minute: Int) = Calendar.getInstance().apply { set(2026, 4, day, hour, minute, 0) }.time

    /**
     * The coach writes at 10:00, 10:03 and 10:20; Anna replies at 10:21 and again at 9:00 the next
     * day.
     */
    private val messages = listOf(
        Message("m1", coach, at(10, 10, 0), "Hi"),
        Message("m2", coach, at(10, 10, 3), "How are you?"),
        Message("m3", coach, at(10, 10, 20), "Still there?"),
        Message("m4", anna, at(10, 10, 21), "Yes"),
        Message("m5", anna, at(11, 9, 0), "Morning")
    )

    @Test
    fun messagesAreGroupedByAuthorWithinTheWindowAndCloseWithTheirDate() {
        // u1 is the reader, and 5 is the window in minutes. m1 and m2 (3 minutes apart) share a
        // group closed by a date item. m3, 17 minutes later, starts its own group. Anna's messages
        // use outgoing items, and m5 falls on another day.
        val items = MessageListBuilder("u1", 5).buildItems(messages)
        assertEquals(
            listOf("IncomingMessageItem m1", "IncomingMessageItem m2", "DateItem m2", "IncomingMessageItem m3", "DateItem m3",
                "OutgoingMessageItem m4", "OutgoingDateItem m4", "OutgoingMessageItem m5", "OutgoingDateItem m5"),
            items.map { "${it.javaClass.simpleName} ${it.message.id}" })
        // isDateShown is true only on the first message of each group; it is false on later
        // messages and on every date item.
        assertEquals(listOf(true, false, false, true, false, true, false, true, false), items.map { it.isDateShown })
        // For index 2 (m3) this yields m2.
        assertEquals("m2", MessageListBuilder("u1", 5).findRecentOtherMessage(messages, 2)!!.id)
    }

    @Test
    fun chatAdapterBindsRowsAndGivesOneStickyHeaderPerDay() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A join event by the coach is placed first, ahead of the built items.
        val items: List<ChatItem> = listOf(JoinLeaveEventItem(Message("j1", coach, at(10, 9, 0)), true)) +
            MessageListBuilder("u1", 5).buildItems(messages)
        val chat = ChatAdapter<ChatItem, ChatItem.ViewHolder>().setFastAdapter(FastItemAdapter<ChatItem>().apply { add(items) })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = chat }
        activity.setContentView(list)
        // A 4000-pixel-high layout leaves room for every row to be bound.
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)

        assertEquals("Carla Bianchi joined the chat", list.getChildAt(0).findViewById<TextView>(R.id.message).text.toString())
        assertEquals("Hi", list.getChildAt(1).findViewById<TextView>(R.id.message).text.toString())
        // Position 0 (the join on day 10) and position 5 (m3's date item) share a header. The last
        // item, m5's date on day 11, has a different one.
        assertEquals(chat.getHeaderId(0), chat.getHeaderId(5))
        assertNotEquals(chat.getHeaderId(5), chat.getHeaderId(items.lastIndex))

        // A header bound for position 1 shows a non-empty date text.
        val header = chat.onCreateHeaderViewHolder(list)
        chat.onBindHeaderViewHolder(header, 1)
        assertTrue(header.itemView.findViewById<TextView>(R.id.message).text.isNotEmpty())
    }

    @Test
    fun imageScreenShowsThePictureWithItsAuthorAndClosesWithoutOne() {
        val url = "http://127.0.0.1:9/picture.png"
        // Setting the singleton fails once an instance exists, so that failure is ignored.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        val screen = Robolectric.buildActivity(ImageActivity::class.java,
            ImageActivity.newIntent(RuntimeEnvironment.getApplication(), url, "Carla")).setup().get()
        assertEquals("Carla", screen.findViewById<TextView>(R.id.textName).text.toString())
        // The photo view's transition name is the image URL.
        assertEquals(url, screen.findViewById<android.view.View>(R.id.photoView).transitionName)

        // Started without extras, the screen finishes itself.
        val empty = Robolectric.buildActivity(ImageActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }
}
