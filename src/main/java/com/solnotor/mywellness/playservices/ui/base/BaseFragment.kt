/*
 * Exposes the app's BaseFragment under the play services UI package.
 */
package com.solnotor.mywellness.playservices.ui.base

typealias BaseFragment = com.solnotor.mywellness.fragment.BaseFragment
