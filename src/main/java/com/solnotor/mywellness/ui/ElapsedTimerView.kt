/*
 * Shows elapsed time counting up by one second per tick from currentTime, which can be preset with
 * setTimer. A java.util.Timer fires on a background thread and posts each tick to the UI thread,
 * where the value is advanced under a lock, the text redrawn and onTick notified. stopTimer keeps
 * currentTime, so a later startTimer continues from it. The timer starts on attach when
 * autoStartWhenAttached is set and is always stopped on detach.
 */
package com.solnotor.mywellness.ui

import android.content.Context
import android.util.AttributeSet
import com.solnotor.sdk.theme.widget.SolnotorTextView
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ElapsedTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SolnotorTextView(context, attrs, defStyleAttr) {

	private var timerTask: TimerTask? = null

	private var timer: Timer? = null

	var currentTime: Long = 0
		private set

	var prefix: String = ""
	var postfix: String = ""

	private val lock = Any()

	var onTick: ((time: Long) -> Unit)? = null

	var autoStartWhenAttached: Boolean = false

	private fun updateText() {
		val hours = TimeUnit.MILLISECONDS.toHours(currentTime)
		val mins = TimeUnit.MILLISECONDS.toMinutes(currentTime)
		val second = TimeUnit.MILLISECONDS.toSeconds(currentTime)
		// There is no days unit, so hours keep growing, e.g. 90,000,000 ms shows "25:00:00"; under
		// an hour only mm:ss is shown.
		val timerString =
			if (hours > 0) String.format(
				"%02d:%02d:%02d",
				hours,
				mins - TimeUnit.HOURS.toMinutes(hours),
				second - TimeUnit.MINUTES.toSeconds(mins)
			) else String.format(
				"%02d:%02d",
				mins - TimeUnit.HOURS.toMinutes(hours),
				second - TimeUnit.MINUTES.toSeconds(mins)
			)
		text =
			"${if (prefix.isNotBlank()) "$prefix " else ""}$timerString${if (postfix.isNotBlank()) " $postfix" else ""}"
	}

	fun startTimer() {
		stopTimer()
		timerTask = object : TimerTask() {
			override fun run() {
				post {
					synchronized(lock) {
						currentTime += 1000
						updateText()
						onTick?.invoke(currentTime)
					}
				}
			}
		}

		timer = Timer()
		// Zero delay makes the first tick run at once, so the display advances one second right
		// after starting.
		timer!!.scheduleAtFixedRate(timerTask, 0, 1000)
	}

	fun stopTimer() {
		if (timer != null) {
			timer!!.cancel()
			timer = null
		}
		if (timerTask != null) {
			timerTask!!.cancel()
			timerTask = null
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (autoStartWhenAttached)
			startTimer()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		stopTimer()
	}

	fun setTimer(millis: Long) {
		synchronized(lock) {
			currentTime = millis
			updateText()
		}
	}
}
