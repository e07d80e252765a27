/*
 * Makes EquipmentClient another name for the legacy BaseClient class.
 */
package com.solnotor.mywellness.legacy.network.training.client

typealias EquipmentClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
