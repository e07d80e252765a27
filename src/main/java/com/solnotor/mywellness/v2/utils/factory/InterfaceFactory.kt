/*
 * Lazily creates and caches one implementation per feature interface, with the concrete class
 * chosen at runtime from a string resource instead of a compile-time reference. Each get method
 * passes its interface's fully qualified name as the cache key, plus a resource id holding the
 * implementation class name, to getOrCreateInterface, which instantiates the class reflectively,
 * caches it and then calls onCreate. The clear methods drop one cached entry, or all of them, so
 * the next get builds a fresh instance. The cache is a plain mutable map in the companion object,
 * shared process-wide with no locking.
 */
package com.solnotor.mywellness.v2.utils.factory

import android.content.Context
import android.util.Log
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.auth.logout.data.LogoutInterface
import com.solnotor.mywellness.v2.features.classes.shared.data.CalendarEventInterface
import com.solnotor.mywellness.v2.features.facility.data.FacilityInterface
import com.solnotor.mywellness.v2.features.home.data.HomeInterface
import com.solnotor.mywellness.v2.features.home.facilityarea.data.FacilityAreaInterface
import com.solnotor.mywellness.v2.features.home.mymovement.data.MyMovementInterface
import com.solnotor.mywellness.v2.features.home.other.data.OtherInterface
import com.solnotor.mywellness.v2.features.services.book.data.ServiceBookingInterface
import com.solnotor.mywellness.v2.features.services.details.data.ServiceDetailsInterface
import com.solnotor.mywellness.v2.features.splash.data.SplashInterface
import com.solnotor.mywellness.v2.features.thirdparties.apps.data.ThirdPartiesAppsInterface

class InterfaceFactory {
    companion object {
        /**
         * Keyed by interface class name rather than implementation name, so each interface has at
         * most one cached instance; values are held as Initializable and cast back by the getters.
         */
        private val instances = mutableMapOf<String, Initializable>()

        private val homeInterfaceName = HomeInterface::class.java.name
        private val facilityAreaInterfaceName = FacilityAreaInterface::class.java.name
        private val myMovementInterfaceName = MyMovementInterface::class.java.name
        private val otherInterfaceName = OtherInterface::class.java.name

        private val facilityInterfaceName = FacilityInterface::class.java.name
        private val serviceDetailsInterfaceName = ServiceDetailsInterface::class.java.name

        private val serviceBookingInterfaceName = ServiceBookingInterface::class.java.name

        private val calendarEventInterfaceName = CalendarEventInterface::class.java.name

        private val splashInterfaceName = SplashInterface::class.java.name

        private val logoutInterfaceName = LogoutInterface::class.java.name

        private val thirdPartiesAppsInterfaceName = ThirdPartiesAppsInterface::class.java.name


        /**
         * Removing a key that is not cached is a no-op, though the log line is still written.
         */
        private fun clearInstance(key: String) {
            Log.d("ReflectionFactory", "clear $key")
            instances.remove(key)
        }

        /**
         * Each of these removes only its own interface's entry; the next matching get reads the
         * resource again and calls onCreate on a new instance.
         */
        fun clearHomeInterface() { clearInstance(homeInterfaceName) }
        fun clearFacilityAreaInterface() { clearInstance(facilityAreaInterfaceName) }
        fun clearMyMovementInterface() { clearInstance(myMovementInterfaceName) }
        fun clearOtherInterface() { clearInstance(otherInterfaceName) }

        fun clearFacilityInterface() { clearInstance(facilityInterfaceName) }
        fun clearServiceDetailsInterface() { clearInstance(serviceDetailsInterfaceName) }

        fun clearServiceBookingInterface() { clearInstance(serviceBookingInterfaceName) }

        fun clearCalendarEventInterface() { clearInstance(calendarEventInterfaceName) }

        fun clearSplashInterface() { clearInstance(splashInterfaceName) }

        fun clearLogoutInterface() { clearInstance(logoutInterfaceName) }

        fun clearThirdPartiesAppsInterface() { clearInstance(thirdPartiesAppsInterfaceName) }

        /**
         * Drops every cached instance, so each getter builds and initialises a new one.
         */
        fun clear() { instances.clear() }


        /**
         * Class.forName with newInstance requires a public no-argument constructor, and the
         * generic cast is unchecked, so a class of the wrong type surfaces as a ClassCastException
         * later, in the caller.
         */
        private fun <T> instantiate(className: String): T {
            val clazz = Class.forName(className)
            return clazz.newInstance() as T
        }

        // The implementation class name is read from a string resource; created instances are cached by interface name
        private fun <T : Initializable> getOrCreateInterface(context: Context, instanceName: String, resourceId: Int): T {
            // A cached instance is returned as is: the passed Context is ignored and onCreate is
            // not called again.
            if (instances.containsKey(instanceName)) {
                return instances[instanceName] as T
            }

            // A missing resource throws here, before anything is cached.
            val className = context.getString(resourceId)
            val navigator: T = instantiate(className)
            // Stored before onCreate, so a get for the same interface made during onCreate finds
            // this instance instead of building a second one, and an exception from onCreate
            // leaves the instance cached without a later retry of onCreate.
            instances[instanceName] = navigator
            navigator.onCreate(context)

            return navigator
        }

        /**
         * Every getter below follows this pattern: the first call with any Context builds and
         * initialises the instance, and later calls return it until the matching clear method or
         * clear runs.
         */
        fun getHomeInterface(context: Context): HomeInterface = getOrCreateInterface(context, homeInterfaceName, R.string.mywellness_factory_home_interface)

        fun getFacilityAreaInterface(context: Context): FacilityAreaInterface = getOrCreateInterface(context, facilityAreaInterfaceName, R.string.mywellness_factory_facility_area_interface)

        fun getMyMovementInterface(context: Context): MyMovementInterface = getOrCreateInterface(context, myMovementInterfaceName, R.string.mywellness_factory_mymovement_interface)

        fun getOtherInterface(context: Context): OtherInterface = getOrCreateInterface(context, otherInterfaceName, R.string.mywellness_factory_other_interface)

        fun getFacilityInterface(context: Context): FacilityInterface = getOrCreateInterface(context, facilityInterfaceName, R.string.mywellness_factory_facility_interface)

        fun getServiceDetailsInterface(context: Context): ServiceDetailsInterface = getOrCreateInterface(context, serviceDetailsInterfaceName, R.string.mywellness_factory_service_details_interface)

        fun getServiceBookingInterface(context: Context): ServiceBookingInterface = getOrCreateInterface(context, serviceBookingInterfaceName, R.string.mywellness_factory_service_booking_interface)

        fun getCalendarEventInterface(context: Context): CalendarEventInterface = getOrCreateInterface(context, calendarEventInterfaceName, R.string.mywellness_factory_calendar_event_interface)

        fun getSplashInterface(context: Context): SplashInterface = getOrCreateInterface(context, splashInterfaceName, R.string.mywellness_factory_splash_interface)

        fun getLogoutInterface(context: Context): LogoutInterface = getOrCreateInterface(context, logoutInterfaceName, R.string.mywellness_factory_logout_interface)

        fun getThirdPartiesAppsInterface(context: Context): ThirdPartiesAppsInterface = getOrCreateInterface(context, thirdPartiesAppsInterfaceName, R.string.mywellness_factory_third_parties_app_interface)
    }
}
