/*
 * Makes ActivitySample another name for the legacy network PhysicalActivity model.
 */
package com.solnotor.mywellness.core.common.data.model

typealias ActivitySample = com.solnotor.mywellness.legacy.network.training.model.PhysicalActivity
