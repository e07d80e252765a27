package com.solnotor.mywellness.base

import android.os.Build
import com.solnotor.mywellness.v2.features.splash.RootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

class PlainScreen : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun `a screen on a rooted device gives way to the root screen`() {
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "test-keys")
        val screen = Robolectric.buildActivity(PlainScreen::class.java).create().get()

        assertTrue(screen.isFinishing)
        assertEquals(RootActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
