package com.solnotor.mywellness.v2.features.thirdparties

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.thirdparties.apps.ThirdPartiesAppsFragment
import com.solnotor.mywellness.v2.features.thirdparties.lifestyle.ThirdPartiesLifestyleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThirdPartiesActivityTest {

    @Test
    fun hostsBothSectionsAndKeepsTheChosenProvider() {
        val activity = Robolectric.buildActivity(ThirdPartiesActivity::class.java).setup().get()
        assertTrue(activity.findFragment(R.id.lifestyle_fragment) is ThirdPartiesLifestyleFragment)
        assertTrue(activity.findFragment(R.id.otherapps_fragment) is ThirdPartiesAppsFragment)

        val viewModel = ViewModelProvider(activity).get(ThirdPartiesViewModel::class.java)
        viewModel.loadingState.value = true
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingView).visibility)

        assertEquals("none", viewModel.getAccessToken(activity))
        viewModel.syncLinks(activity)
        assertEquals("S Healtht", viewModel.getAccessToken(activity))
        viewModel.refreshLinks(activity)
        assertEquals("Google Fit", viewModel.getAccessToken(activity))
        viewModel.unlinkApps(activity)
        assertEquals("none", viewModel.getAccessToken(activity))
    }
}
