/*
 * Exposes the app's shared BaseFragment under this package's name.
 */
package com.solnotor.mywellness.sdk.android.base.fragment

typealias BaseFragment = com.solnotor.mywellness.fragment.BaseFragment
