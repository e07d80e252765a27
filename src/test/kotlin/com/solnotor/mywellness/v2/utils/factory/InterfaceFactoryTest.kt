/*
 * Checks InterfaceFactory's cache. Each getter returns the same instance on repeated calls.
 * clearSplashInterface replaces only the splash instance and leaves the logout one in place. clear
 * drops them all, so the next call builds a new instance of the default type.
 */
package com.solnotor.mywellness.v2.utils.factory

import android.app.Application
import com.solnotor.mywellness.v2.features.auth.logout.data.DefaultLogout
import com.solnotor.mywellness.v2.features.splash.data.DefaultSplash
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Only the factory's string resources are needed, not the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterfaceFactoryTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The cache outlives a single test, so clearing it here keeps instances from one test out of
     * the next.
     */
    @After
    fun tearDown() = InterfaceFactory.clear()

    @Test
    fun instancesAreCachedPerInterfaceUntilCleared() {
        val splash = InterfaceFactory.getSplashInterface(context)
        assertTrue(splash is DefaultSplash)
        assertSame(splash, InterfaceFactory.getSplashInterface(context))
        val logout = InterfaceFactory.getLogoutInterface(context)

        InterfaceFactory.clearSplashInterface()
        assertNotSame(splash, InterfaceFactory.getSplashInterface(context))
        assertSame(logout, InterfaceFactory.getLogoutInterface(context))

        InterfaceFactory.clear()
        assertNotSame(logout, InterfaceFactory.getLogoutInterface(context))
        assertTrue(InterfaceFactory.getLogoutInterface(context) is DefaultLogout)
    }
}
