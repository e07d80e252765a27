/*
 * Exposes the classes calendar filter view model under the presentation calendar package.
 */
package com.solnotor.mywellness.presentation.calendar.viewmodel

typealias CalendarEventsFilterViewModel = com.solnotor.mywellness.app.ui.classes.CalendarEventsFilterViewModel
