/*
 * Shows a countdown as text, driven by an Android CountDownTimer that ticks once a second. Each
 * tick stores the remaining milliseconds and reformats the text with the optional prefix and
 * postfix. On finish the onEnd callback runs and the text is set to zero. startTimer replaces any
 * running timer, and detaching from the window cancels it without restarting on reattach.
 */
package com.solnotor.mywellness.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import com.solnotor.sdk.theme.widget.SolnotorTextView
import java.util.concurrent.TimeUnit

class CountDownTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SolnotorTextView(context, attrs, defStyleAttr) {

	private var timer: CountDownTimer? = null

	var onEnd: (() -> Unit)? = null

	var millisUntilFinished: Long = -1
		private set

	var prefix: String = ""
	var postfix: String = ""

	private fun updateText() {
		// Skips formatting at zero or below, including the initial -1 before any tick has arrived.
		if (millisUntilFinished <= 0) return

		val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
		val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
		val mins = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
		val second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
		// Each unit is the total converted and then reduced by the next larger total, e.g.
		// 3,725,000 ms gives hours 1, mins 62, second 3725, so "01:02:05"; the days field appears
		// only when days is above zero.
		val timerString =
			if (days > 0) String.format(
				"%02d:%02d:%02d:%02d",
				days,
				hours - TimeUnit.DAYS.toHours(days),
				mins - TimeUnit.HOURS.toMinutes(hours),
				second - TimeUnit.MINUTES.toSeconds(mins)
			) else if (hours > 0) String.format(
				"%02d:%02d:%02d",
				hours,
				mins - TimeUnit.HOURS.toMinutes(hours),
				second - TimeUnit.MINUTES.toSeconds(mins)
			) else String.format(
				"%02d:%02d",
				mins - TimeUnit.HOURS.toMinutes(hours),
				second - TimeUnit.MINUTES.toSeconds(mins)
			)
		text = "${if (prefix.isNotBlank()) "$prefix " else ""}$timerString${if (postfix.isNotBlank()) " $postfix" else ""}"
	}

	fun startTimer(milliseconds: Long) {
		cancelTimer()
		timer = object : CountDownTimer(milliseconds, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				this@CountDownTimerView.millisUntilFinished = millisUntilFinished
				updateText()
			}

			override fun onFinish() {
				onEnd?.invoke()
				cancelTimer()
				text =
					"${if (prefix.isNotBlank()) "$prefix " else ""}${"00:00:00"}${if (postfix.isNotBlank()) " $postfix" else ""}"
			}
		}
		timer!!.start()
	}

	fun cancelTimer() {
		if (timer != null) {
			timer!!.cancel()
			timer = null
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		cancelTimer()
	}

}
