/*
 * Lets code in this package refer to the shared BaseActivity by this name.
 */
package com.solnotor.mywellness.v2.features.shared

typealias BaseActivity = com.solnotor.mywellness.base.BaseActivity
