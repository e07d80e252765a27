/*
 * Names the app's generated R.id class ViewIds for the login ui.
 */
package com.solnotor.mywellness.shared.core.login.ui

import com.solnotor.mywellness.R

typealias ViewIds = R.id
