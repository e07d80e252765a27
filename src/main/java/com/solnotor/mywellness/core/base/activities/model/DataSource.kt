/*
 * Makes DataSource here another name for the legacy network training DataSource.
 */
package com.solnotor.mywellness.core.base.activities.model

typealias DataSource = com.solnotor.mywellness.legacy.network.training.model.DataSource
