/*
 * Makes ActivityRecord another name for the legacy network PhysicalActivity model.
 */
package com.solnotor.mywellness.core.base.activities.model

typealias ActivityRecord = com.solnotor.mywellness.legacy.network.training.model.PhysicalActivity
