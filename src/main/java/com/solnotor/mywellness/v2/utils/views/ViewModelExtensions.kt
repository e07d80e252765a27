/*
 * Gets view models scoped to the fragment's host activity, so its fragments share one instance per
 * class. requireActivity throws while the fragment is detached.
 */
package com.solnotor.mywellness.v2.utils.views

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.v2.features.home.HomeViewModel

fun <T : ViewModel> Fragment.getViewModel(className: Class<T>): T {
    return ViewModelProvider(requireActivity()).get(className)
}

fun Fragment.homeViewModel() = getViewModel(HomeViewModel::class.java)
