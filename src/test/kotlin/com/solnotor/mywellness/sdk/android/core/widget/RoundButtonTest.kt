/*
 * Configures a RoundButton through its customizations builder and checks the resulting text and
 * colours. It then runs the loading animation forward and back while tracking the listener's end
 * callback.
 */
package com.solnotor.mywellness.sdk.android.core.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundButtonTest {

    @Test
    fun `customizations colour the button and loading hides its text until it ends`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val button = RoundButton(activity)
        button.setCustomizations(RoundButton.customizations()
            .borderColor(Color.WHITE).textColor(Color.WHITE).backgroundColor(Color.BLUE)
            .pressedTextColor(Color.BLUE).pressedBackgroundColor(Color.WHITE).text("Close"))

        assertEquals("Close", button.text.toString())
        assertEquals(Color.WHITE, button.currentTextColor)
        // The pressed text colour is read from the ColorStateList for the pressed state, apart
        // from the default white checked above.
        assertEquals(Color.BLUE, button.textColors.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
        // The background is state-based; its current drawable in the default state is a
        // GradientDrawable filled blue.
        assertEquals(Color.BLUE, (button.background.current as GradientDrawable).color!!.defaultColor)

        var ended = false
        button.setButtonAnimationListener(object : RoundButton.AnimationListener {
            override fun onAnimationStart() {}
            override fun onAnimationEnd() { ended = true }
            override fun onAnimationCancel() {}
            override fun onAnimationRepeat() {}
        })
        button.playAnimation()
        assertTrue(button.isLoading())
        assertFalse(button.text.toString() == "Close")
        // Text set while the button is loading is not shown until the animation is reversed, after
        // which Done appears.
        button.setCustomizations(RoundButton.builder().withText("Done"))
        button.reverseAnimation()
        // reverseAnimation calls onAnimationEnd before it returns, so ended is true without any
        // wait.
        assertTrue(ended)
        assertFalse(button.isLoading)
        assertEquals("Done", button.text.toString())
    }
}
