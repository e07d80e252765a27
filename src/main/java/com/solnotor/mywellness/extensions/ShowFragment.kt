package com.solnotor.mywellness.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Puts [fragment] into [containerId], in place of what it held. */
fun FragmentActivity.showFragment(fragment: Fragment, @IdRes containerId: Int) {
    supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
}
