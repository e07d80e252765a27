package com.solnotor.mywellness.core.common.ui.booking

/** What the calendar service answers to a booking or a cancellation. */
enum class BookingResult { Booked, UnBooked }
