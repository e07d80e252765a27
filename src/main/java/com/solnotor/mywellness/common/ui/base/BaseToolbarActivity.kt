/*
 * Makes BaseToolbarActivity another name for ToolbarActivity in this package.
 */
package com.solnotor.mywellness.common.ui.base

typealias BaseToolbarActivity = ToolbarActivity
