package com.solnotor.mywellness.v2.features.coach.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The card that holds one chat message. */
open class ChatCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
