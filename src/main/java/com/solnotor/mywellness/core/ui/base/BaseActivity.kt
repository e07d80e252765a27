/*
 * BaseActivity here is the app's base BaseActivity, the same class.
 */
package com.solnotor.mywellness.core.ui.base

typealias BaseActivity = com.solnotor.mywellness.base.BaseActivity
