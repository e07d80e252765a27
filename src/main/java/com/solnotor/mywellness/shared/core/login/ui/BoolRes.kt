/*
 * Names the app's generated R.bool class BoolRes for the login ui.
 */
package com.solnotor.mywellness.shared.core.login.ui

import com.solnotor.mywellness.R

typealias BoolRes = R.bool
