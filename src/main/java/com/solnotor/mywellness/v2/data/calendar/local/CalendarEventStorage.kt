/*
 * Caches calendar events, facilities, staff and saved calendar filters in a dedicated Realm
 * database and answers the calendar's queries from it. Every public method opens its own instance
 * through realm(), does one query or one transaction, and closes it through use, so reads build
 * their return values while the instance is still open. Writes go through copyToRealmOrUpdate, so
 * a record whose primary key already exists is overwritten rather than duplicated. The update
 * paths first read stored events to carry bookingId and participantCount onto the incoming copies,
 * and only then delete or overwrite. The multi-day methods split a date range into single days and
 * reuse the one-day methods.
 */
package com.solnotor.mywellness.v2.data.calendar.local

import android.util.Log
import com.solnotor.mywellness.data.repository.base.storage.Storage
import com.solnotor.mywellness.common.core.utils.date.DateUtils2
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEventRealmObject
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarRealmObject
import com.solnotor.mywellness.v2.data.calendar.local.model.Facility2
import com.solnotor.mywellness.v2.data.calendar.local.model.Staff
import io.realm.annotations.RealmModule
import io.realm.Sort
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator
import java.util.Date

/**
 * Holds no state besides the Realm configuration, so separate calls share data only through the
 * database file named below.
 */
class CalendarEventStorage : Storage {
    /**
     * deleteRealmIfMigrationNeeded means a schema change under version 13 wipes the whole cache
     * instead of migrating it, and modules limits the schema to the classes listed in
     * CalendarEventStorageRealm.
     */
    private val realmConfig: RealmConfiguration = RealmConfiguration.Builder()
        .deleteRealmIfMigrationNeeded()
        .modules(CalendarEventStorageRealm())
        .name("CalendarEventStorage")
        .schemaVersion(13)
        .build()

    /**
     * Event types are matched by enum ordinal, so reordering the CalendarEventType constants would
     * make existing stored records match different types.
     */
    private fun getEventTypes(eventTypes: Array<CalendarEvent.CalendarEventType>): Array<Int> {
        return eventTypes.map { it.ordinal }.toTypedArray()
    }

    // If the realm cannot be opened, it is deleted and opened again
    private fun realm(): Realm {
        // If the second getInstance also fails, its exception reaches the caller, and any failure
        // inside deleteRealm is ignored so that the retry still runs.
        return try {
            Realm.getInstance(realmConfig)
        } catch (ex: Exception) {
            try {
                Realm.deleteRealm(realmConfig)
            } catch (ex: Exception) { }
            Realm.getInstance(realmConfig)
        }
    }

    /**
     * Saves the events exactly as given, with no bookingId, participantCount or facility carried
     * over from stored copies.
     */
    fun addCalendarEvents(item: List<CalendarEvent>) {
        realm().use { r ->
            r.executeTransaction {
                it.copyToRealmOrUpdate(item)
            }
        }
    }

    /**
     * Merges the incoming event with its stored copy so that fields the incoming data does not
     * carry are kept.
     */
    fun addOrUpdateCalendarEvent(event: CalendarEvent) {
        val item = getCalendarEvent(event.id)
        if (item != null) {
            // bookingId and participantCount always come from the stored copy, even when the
            // incoming event has its own values.
            event.bookingId = item.bookingId
            event.participantCount = item.participantCount
            if (event.facility == null)
                event.facility = item.facility

            // An empty title counts as missing, so the stored title is kept.
            if (event.title.isEmpty())
                event.title = item.title
        }

        // Runs after the merge, so the facility lookup is done only when neither the incoming
        // event nor the stored copy had a facility.
        if (event.facility == null)
            event.facility = getFacility(event.facilityId)

        realm().use { r ->
            r.executeTransaction {
                it.copyToRealmOrUpdate(event)
            }
        }
    }

    /**
     * Replaces one facility's events of the given types for one day with the list passed in, so
     * any event stored for that day but absent from item is dropped.
     */
    fun addOrUpdateCalendarEvents(
        facilityId: String,
        date: Date,
        item: List<CalendarEvent>,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ) {
        // The stored events must be read before the delete below, because their bookingId and
        // participantCount are copied onto the matching new events by id.
        var calendarEvents = getCalendarEvents(facilityId, date, eventTypes)
        deleteCalendarEvents(facilityId, date, eventTypes)
        val facility = getFacility(facilityId)
        for (i in item) {
            val evento = calendarEvents.firstOrNull { v -> v.id == i.id }

            if (evento != null) {
                i.bookingId = evento.bookingId
                i.participantCount = evento.participantCount
            }

            // When the facility is not cached, each event keeps whatever facility it arrived with.
            if (facility != null)
                i.facility = facility
        }
        realm().use { r ->
            r.executeTransaction {
                it.copyToRealmOrUpdate(item)
            }
        }
    }

    /**
     * Splits item into single days and replaces each day's events through the one-day overload, so
     * a day inside the range with no matching items ends up with no stored events of these types.
     */
    fun addOrUpdateCalendarEvents(
        facilityId: String,
        dateStart: Date,
        dateEnd: Date,
        item: List<CalendarEvent>,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ) {
        Log.d(
            "addUpdateCalendarEvents",
            "dateStart: ${DateUtils2.format(dateStart)}, dateEnd: ${DateUtils2.format(dateEnd)}"
        )
        // The loop over 0..days runs days + 1 times, so a value of 2 handles the start day and the
        // two days after it, and a negative value handles none.
        val days = DateUtils2.daysBetween(dateEnd, dateStart)
        // Cloning keeps the caller's dateStart as a separate object from the Date that addDays
        // advances in the loop.
        var startDate = dateStart.clone() as Date

        for (day in 0..days) {
            if (day > 0)
                DateUtils2.addDays(startDate, 1)

            Log.d("addUpdateCalendarEvents", DateUtils2.format(startDate))
            // An event is placed on a day only if it starts and ends within that day, so an event
            // running past midnight is on neither day, and a null startDate or endDate throws at
            // the !!.
            val events = item.filter { v ->
                v.startDate!! >= DateUtils2.startOfDay(startDate) && v.endDate!! <= DateUtils2.endOfDay(
                    startDate
                )
            }
            addOrUpdateCalendarEvents(facilityId, startDate, events, eventTypes)
        }
    }

    /**
     * Saves the facilities, then attaches the stored Facility2 to every cached event of each
     * facility in the chain so that the events show current facility data.
     */
    fun addOrUpdateFacilities(list: List<Facility2>, eventTypes: Array<CalendarEvent.CalendarEventType>) {
        if (list.isEmpty())
            return

        realm().use { r ->
            r.executeTransaction {
                it.copyToRealmOrUpdate(list)
            }
        }

        // Only the first facility's chainFacilityId is used, so the list is expected to come from
        // a single chain.
        val facilities = getFacilities(list[0].chainFacilityId)
        for (i in facilities) {
            val events = getCalendarEvents(i.id, eventTypes)
            for (j in events)
                j.facility = i

            addCalendarEvents(events)
        }
    }

    /**
     * Sets the new staff name on every cached event with that staffId, then saves the staff record
     * in the same transaction.
     */
    fun addOrUpdateStaff(calendarEventStaff: Staff) {
        realm().use { r ->
            r.executeTransaction { d ->
                val calendarEvents = r
                    .where(CalendarEvent::class.java)
                    .equalTo("staffId", calendarEventStaff.staffId)
                    .findAll()

                // These events are live objects of the open transaction, so setting trainerName
                // here already writes to the database.
                for (calendarEvent in calendarEvents)
                    calendarEvent.trainerName = calendarEventStaff.name

                d.copyToRealmOrUpdate(calendarEvents)
                d.copyToRealmOrUpdate(calendarEventStaff)
            }
        }
    }

    /**
     * Matches on id alone, so the facility, date and type of the passed event play no part.
     */
    fun deleteCalendarEvent(event: CalendarEvent) {
        realm().use { r ->
            r.executeTransaction {
                val e = it
                    .where(CalendarEvent::class.java)
                    .equalTo(CalendarEvent::id.name, event.id)
                    .findFirst()

                e?.deleteFromRealm()
            }
        }
    }

    /**
     * Uses the same facility, day and type predicate as the one-day getCalendarEvents, so the two
     * must change together for the replace in addOrUpdateCalendarEvents to stay consistent.
     */
    fun deleteCalendarEvents(
        facilityId: String,
        date: Date,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ) {
        realm().use { r ->
            r.executeTransaction {
                it
                    .where(CalendarEvent::class.java)
                    .equalTo(CalendarEvent::facilityId.name, facilityId)
                    .greaterThanOrEqualTo(
                        CalendarEvent::startDate.name,
                        DateUtils2.startOfDay(date)
                    )
                    .lessThanOrEqualTo(
                        CalendarEvent::endDate.name,
                        DateUtils2.endOfDay(date)
                    )
                    .`in`("_eventType", getEventTypes(eventTypes))
                    .findAll()
                    .deleteAllFromRealm()
            }
        }
    }

    /**
     * Removes every object in this realm, including facilities, staff and saved filters, not just
     * events.
     */
    override fun clear() {
        realm().use { r ->
            r.executeTransaction {
                it.deleteAll()
            }
        }
    }

    /**
     * Looks up by the primary id; getCalendarEvent with three arguments looks up by eventId
     * instead.
     */
    fun getCalendarEvent(id: String): CalendarEvent? {
        realm().use { r ->
            val event = r
                .where(CalendarEvent::class.java)
                .equalTo(CalendarEvent::id.name, id)
                .findFirst()

            if (event != null)
                // The copy is made before use closes the instance, because managed Realm objects
                // cannot be read after close.
                return CalendarEvent(event)
            return null
        }
    }

    /**
     * Finds the event by eventId, partitionDate and facilityId together, so the same eventId can
     * exist under other dates or facilities.
     */
    fun getCalendarEvent(
        facilityId: String,
        eventId: String,
        partitionDate: Int
    ): CalendarEvent? {
        realm().use { r ->
            val event = r
                .where(CalendarEvent::class.java)
                .equalTo(CalendarEvent::eventId.name, eventId)
                .equalTo(CalendarEvent::partitionDate.name, partitionDate)
                .equalTo(CalendarEvent::facilityId.name, facilityId)
                .findFirst()

            if (event != null)
                return CalendarEvent(event)

            return null
        }
    }

    /**
     * Returns one facility's events of the given types that start on or after the start of that
     * day and end by its end, sorted by startDate.
     */
    fun getCalendarEvents(
        facilityId: String,
        date: Date,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        realm().use { r ->
            val events = r
                .where(CalendarEvent::class.java)
                .equalTo(CalendarEvent::facilityId.name, facilityId)
                .greaterThanOrEqualTo(
                    CalendarEvent::startDate.name,
                    DateUtils2.startOfDay(date)
                )
                .lessThanOrEqualTo(
                    CalendarEvent::endDate.name,
                    DateUtils2.endOfDay(date)
                )
                .`in`("_eventType", getEventTypes(eventTypes))
                .sort(
                    CalendarEvent::startDate.name,
                    Sort.ASCENDING
                )
                .findAll()

            val list = ArrayList<CalendarEvent>()
            for (event in events) {
                list.add(CalendarEvent(event))
            }
            return list
        }
    }

    /**
     * Concatenates the one-day results in day order, so the list is sorted by startDate within
     * each day and by day overall.
     */
    fun getCalendarEvents(
        facilityId: String,
        dateStart: Date,
        dateEnd: Date,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {

        Log.d(
            "GetCalendarEvents",
            "dateStart: ${DateUtils2.format(dateStart)}, dateEnd: ${DateUtils2.format(dateEnd)}"
        )
        val calendarEvents = ArrayList<CalendarEvent>()
        val days = DateUtils2.daysBetween(dateEnd, dateStart)
        var startDate = dateStart.clone() as Date

        for (day in 0..days) {
            if (day > 0)
                DateUtils2.addDays(startDate, 1)

            Log.d("getCalendarEvents", DateUtils2.format(startDate))
            calendarEvents.addAll(getCalendarEvents(facilityId, startDate, eventTypes))
        }

        return calendarEvents
    }

    /**
     * Same as the one-day query for a single facility but with an in filter on facilityId, so
     * events from all the listed facilities are merged into one startDate order.
     */
    fun getCalendarEvents(
        facilityIds: Array<String>,
        date: Date,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        realm().use { r ->
            val events = r
                .where(CalendarEvent::class.java)
                .`in`(CalendarEvent::facilityId.name, facilityIds)
                .greaterThanOrEqualTo(
                    CalendarEvent::startDate.name,
                    DateUtils2.startOfDay(date)
                )
                .lessThanOrEqualTo(
                    CalendarEvent::endDate.name,
                    DateUtils2.endOfDay(date)
                )
                .`in`("_eventType", getEventTypes(eventTypes))
                .sort(
                    CalendarEvent::startDate.name,
                    Sort.ASCENDING
                )
                .findAll()

            val list = ArrayList<CalendarEvent>()
            for (event in events) {
                list.add(CalendarEvent(event))
            }
            return list
        }
    }

    /**
     * Walks the range day by day, as the single-facility range overload does, over all the given
     * facilities.
     */
    fun getCalendarEvents(
        facilityIds: Array<String>,
        dateStart: Date,
        dateEnd: Date,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        Log.d(
            "GetCalendarEvents",
            "dateStart: ${DateUtils2.format(dateStart)}, dateEnd: ${DateUtils2.format(dateEnd)}"
        )
        val calendarEvents = ArrayList<CalendarEvent>()
        val days = DateUtils2.daysBetween(dateEnd, dateStart)
        var startDate = dateStart.clone() as Date

        for (day in 0..days) {
            if (day > 0)
                DateUtils2.addDays(startDate, 1)

            Log.d("getCalendarEvents", DateUtils2.format(startDate))
            calendarEvents.addAll(getCalendarEvents(facilityIds, startDate, eventTypes))
        }

        return calendarEvents
    }

    /**
     * Has no date limit, returning every cached event of the facility with the given types, in no
     * set order.
     */
    fun getCalendarEvents(
        facilityId: String,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        realm().use { r ->
            val list = ArrayList<CalendarEvent>()
            val events = r
                .where(CalendarEvent::class.java)
                .equalTo(CalendarEvent::facilityId.name, facilityId)
                .`in`("_eventType", getEventTypes(eventTypes))
                .findAll()

            if (events == null) return list
            for (event in events) {
                list.add(CalendarEvent(event))
            }

            return list
        }
    }

    /**
     * Lists every cached facility belonging to the chain, as copies built before the realm closes.
     */
    fun getFacilities(chainId: String): List<Facility2> {
        realm().use { r ->
            val facilities = r
                .where(Facility2::class.java)
                .equalTo(Facility2::chainFacilityId.name, chainId)
                .findAll()

            val list = ArrayList<Facility2>()
            for (facility in facilities) {
                list.add(Facility2(facility))
            }
            return list
        }
    }

    fun getFacility(facilityId: String): Facility2? {
        realm().use { r ->
            val facility = r
                .where(Facility2::class.java)
                .equalTo(Facility2::id.name, facilityId)
                .findFirst()

            if (facility != null)
                return Facility2(facility)
            return null
        }
    }

    /**
     * Returns upcoming events from the current minute onward; the seconds and milliseconds are
     * zeroed, so an event that started earlier in the current minute is still included.
     */
    fun getNextCalendarEvents(
        facilityId: String,
        count: Int,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        realm().use { r ->
            val now = Calendar.getInstance()
            now[Calendar.SECOND] = 0
            now[Calendar.MILLISECOND] = 0
            val query = r
                .where(CalendarEvent::class.java)
                .equalTo(CalendarEvent::facilityId.name, facilityId)
                .greaterThanOrEqualTo(
                    CalendarEvent::startDate.name,
                    now.time
                )
                .`in`("_eventType", getEventTypes(eventTypes))
                .sort(
                    CalendarEvent::startDate.name,
                    Sort.ASCENDING
                )

            val events = query.findAll()
            val list = ArrayList<CalendarEvent>()
            for (event in events) {
                list.add(CalendarEvent(event))
            }
            // A count of zero or less returns every upcoming event; with count 3 and ten events
            // the first three are returned, and with only two events both are returned.
            if (count <= 0 || list.size < count)
                return list
            return list.subList(0, count)
        }
    }

    /**
     * Counts events for one facility and partitionDate where the user is a Participant, so
     * waiting-list entries are not counted.
     */
    fun getNumberCalendarEventBooked(
        facilityId: String,
        partitionDate: Int,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): Long {
        realm().use { r ->
            val count =
                r.where(CalendarEvent::class.java)
                    .equalTo(CalendarEvent::partitionDate.name, partitionDate)
                    .equalTo(
                        CalendarEvent::_userStatus.name,
                        CalendarEvent.UserStatus.Participant.ordinal
                    )
                    .`in`("_eventType", getEventTypes(eventTypes))
                    .equalTo(CalendarEvent::facilityId.name, facilityId)
                    .count()

            return count
        }
    }

    /**
     * Not limited to a facility, and returns either the Participant or the WaitingList events for
     * exactly one partitionDate.
     */
    fun getCalendarEventsBooked(
        partitionDate: Int,
        waitingList: Boolean,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        realm().use { r ->
            val userStatus =
                if (waitingList) CalendarEvent.UserStatus.WaitingList else CalendarEvent.UserStatus.Participant

            val events = r
                .where(CalendarEvent::class.java)
                .equalTo(CalendarEvent::partitionDate.name, partitionDate)
                .equalTo(CalendarEvent::_userStatus.name, userStatus.ordinal)
                .`in`("_eventType", getEventTypes(eventTypes))
                .sort(
                    CalendarEvent::startDate.name,
                    Sort.ASCENDING
                )
                .findAll()

            val list = ArrayList<CalendarEvent>()
            for (event in events) {
                list.add(CalendarEvent(event))
            }
            return list
        }
    }

    /**
     * Differs from getCalendarEventsBooked only in matching every partitionDate greater than or
     * equal to the one given.
     */
    fun getCalendarEventsBookedFromDate(
        partitionDate: Int,
        waitingList: Boolean,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        realm().use { r ->
            val userStatus =
                if (waitingList) CalendarEvent.UserStatus.WaitingList else CalendarEvent.UserStatus.Participant

            val events = r
                .where(CalendarEvent::class.java)
                .greaterThanOrEqualTo(CalendarEvent::partitionDate.name, partitionDate)
                .equalTo(CalendarEvent::_userStatus.name, userStatus.ordinal)
                .`in`("_eventType", getEventTypes(eventTypes))
                .sort(
                    CalendarEvent::startDate.name,
                    Sort.ASCENDING
                )
                .findAll()

            val list = ArrayList<CalendarEvent>()
            for (event in events) {
                list.add(CalendarEvent(event))
            }
            return list
        }
    }

    /**
     * Looks the staff record up by its id field, while addOrUpdateStaff matches events by their
     * staffId field.
     */
    fun getStaff(staffId: String): Staff? {
        realm().use { r ->
            val staff =
                r.where(Staff::class.java)
                    .equalTo("id", staffId)
                    .findFirst()

            if (staff != null) {
                return Staff(staff)
            }

            return null
        }
    }

    /**
     * Like addCalendarEvents, but first fills in a missing facility from the cached facilities.
     */
    fun setCalendarEvents(events: List<CalendarEvent>) {
        realm().use { r ->
            for (e in events) {
                // getFacility opens its own instance while r is still open, and this happens
                // before the transaction starts.
                if (e.facility == null)
                    e.facility = getFacility(e.facilityId)
            }

            r.executeTransaction {
                it.copyToRealmOrUpdate(events)
            }
        }
    }

    /**
     * Filters are turned into CalendarFilter values inside use, so the caller never gets a Realm
     * object.
     */
    fun getCalendarFilters(): List<CalendarFilter> = realm().use { r ->
        r.where(CalendarRealmObject::class.java).findAll().map { it.toFilter() }
    }

    fun getCalendarFilter(id: String): CalendarFilter? = realm().use { r ->
        r.where(CalendarRealmObject::class.java).equalTo("id", id).findFirst()?.toFilter()
    }

    fun saveCalendarFilter(filter: CalendarFilter) = realm().use { r ->
        r.executeTransaction { it.copyToRealmOrUpdate(CalendarRealmObject(filter)) }
    }

    /**
     * Deleting an id that is not stored does nothing.
     */
    fun deleteCalendarFilter(id: String) = realm().use { r ->
        r.executeTransaction { it.where(CalendarRealmObject::class.java).equalTo("id", id).findAll().deleteAllFromRealm() }
    }

    /**
     * Loads the day's events for each facility in the filter and narrows them by class,
     * instructor, room, time range and virtual mode in that order, then sorts by start time.
     */
    fun getCalendarEventsFiltered(
        filter: CalendarFilter,
        date: Date,
        eventTypes: Array<CalendarEvent.CalendarEventType>
    ): List<CalendarEvent> {
        val byFacility = ArrayList<CalendarEvent>()

        // With no facilities in the filter, every later stage starts from an empty list and the
        // result is empty.
        for (i in filter.facilities) {
            byFacility.addAll(getCalendarEvents(i, date, eventTypes))
        }

        Log.d(
            "CalendarEventsFiltered",
            "date: ${DateUtils2.format(date)} facilitiesId: ${byFacility.size}"
        )
        val byClass = ArrayList<CalendarEvent>()
        // Each criterion with an empty list lets all events through; otherwise an event is kept
        // once for each listed value it matches, so a value listed twice adds its events twice.
        if (filter.classes.isNotEmpty()) {
            for (i in filter.classes) {
                byFacility.filter { v -> v.classId == i }.forEach { v -> byClass.add(v) }
            }
        } else {
            byClass.addAll(byFacility)
        }
        Log.d("CalendarEventsFiltered", "date: ${DateUtils2.format(date)} classes: ${byClass.size}")
        val byInstructor = ArrayList<CalendarEvent>()
        if (filter.instructors.isNotEmpty()) {
            for (i in filter.instructors) {
                byClass.filter { v -> v.trainerId == i }.forEach { v -> byInstructor.add(v) }
            }
        } else {
            byInstructor.addAll(byClass)
        }
        Log.d("CalendarEventsFiltered", "date: ${DateUtils2.format(date)} trainers: ${byInstructor.size}")
        val byRoom = ArrayList<CalendarEvent>()
        if (filter.rooms.isNotEmpty()) {
            for (i in filter.rooms) {
                byInstructor.filter { v -> v.roomId == i }.forEach { v -> byRoom.add(v) }
            }
        } else {
            byRoom.addAll(byInstructor)
        }
        Log.d("CalendarEventsFiltered", "date: ${DateUtils2.format(date)} rooms: ${byRoom.size}")
        val byTime = ArrayList<CalendarEvent>()
        if (filter.timeRanges.isNotEmpty()) {
            for (i in filter.timeRanges) {
                // minutes.first and minutes.second are compared with an event's time of day
                // counted in minutes since midnight.
                val minutes = i.minutes

                Log.d(
                    "CalendarEventsFiltered",
                    "Time start ${minutes.first} end ${minutes.second}"
                )

                byRoom.forEach { v ->
                    val start = if (v.startDate != null) {
                        DateUtils2.getField(
                            v.startDate!!,
                            Calendar.HOUR_OF_DAY
                        ) * 60 + DateUtils2.getField(
                            v.startDate!!,
                            Calendar.MINUTE
                        )
                    } else {
                        // A null date counts as minute 0, so a missing startDate passes any range
                        // whose first bound is 0.
                        0
                    }

                    val end = if (v.endDate != null) {
                        DateUtils2.getField(
                            v.endDate!!,
                            Calendar.HOUR_OF_DAY
                        ) * 60 + DateUtils2.getField(
                            v.endDate!!,
                            Calendar.MINUTE
                        )
                    } else {
                        0
                    }

                    Log.d(
                        "CalendarEventsFiltered",
                        "event start ${start} end ${end}"
                    )
                    // An event that fits inside two of the ranges is added once for each.
                    if (start >= minutes.first && end <= minutes.second) {
                        byTime.add(v)
                    }
                }
            }
        } else {
            byTime.addAll(byRoom)
        }
        Log.d("CalendarEventsFiltered", "date: ${DateUtils2.format(date)} times: ${byTime.size}")

        val byVirtualMode = ArrayList<CalendarEvent>()
        Log.d("CalendarEventsFiltered", "virtual type: ${filter.virtualMode.name}")
        when (filter.virtualMode) {
            CalendarFilter.VirtualMode.All -> {
                byVirtualMode.addAll(byTime)
            }
            CalendarFilter.VirtualMode.Virtual -> {
                for (i in byTime) {
                    if (i.isVirtual)
                        byVirtualMode.add(i)
                }
            }
            CalendarFilter.VirtualMode.NotVirtual -> {
               for (i in byTime) {
                   if (!i.isVirtual)
                       byVirtualMode.add(i)
               }
            }
            CalendarFilter.VirtualMode.Live -> {
                for (i in byTime) {
                    if (i.isLive)
                        byVirtualMode.add(i)
                }
            }
            else -> {
            }
        }
        Log.d("CalendarEventsFiltered", "date: ${DateUtils2.format(date)} virtual: ${byVirtualMode.size}")

        // The stable sort puts events gathered from several facilities and stages back into
        // startDate order.
        if (byVirtualMode.size > 1) {
            byVirtualMode.sortWith(StartDateComparator())
        }

        return byVirtualMode
    }

    /**
     * Accepts any T but casts both arguments to CalendarEvent; compareValues puts a null startDate
     * before every non-null one.
     */
    class StartDateComparator<T> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int {
            var d1 = (o1 as CalendarEvent).startDate
            var d2 = (o2 as CalendarEvent).startDate

            return compareValues(d1, d2)
        }
    }

    /**
     * library = true requires every stored class to be listed here, and these five are the only
     * classes the configuration above can store.
     */
    @RealmModule(
        classes = [CalendarEvent::class,
            CalendarEventRealmObject::class,
            Staff::class,
            CalendarRealmObject::class,
            Facility2::class],
        library = true
    )
    class CalendarEventStorageRealm

    companion object {

    }
}
