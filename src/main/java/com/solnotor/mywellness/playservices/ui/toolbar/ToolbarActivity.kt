/*
 * Exposes the common ToolbarActivity base under the play services toolbar package.
 */
package com.solnotor.mywellness.playservices.ui.toolbar

typealias ToolbarActivity = com.solnotor.mywellness.common.ui.base.ToolbarActivity
