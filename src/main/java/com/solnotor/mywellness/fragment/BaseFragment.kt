package com.solnotor.mywellness.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** The base of the app's fragments; a [layoutId] other than 0 is inflated as the view. */
open class BaseFragment @JvmOverloads constructor(@LayoutRes layoutId: Int = 0) : Fragment(layoutId)
