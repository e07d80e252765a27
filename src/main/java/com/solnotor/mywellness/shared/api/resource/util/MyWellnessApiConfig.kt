/*
 * Names the resource util MyWellnessClient as MyWellnessApiConfig; it is the same type, with
 * nothing added.
 */
package com.solnotor.mywellness.shared.api.resource.util

typealias MyWellnessApiConfig = com.solnotor.mywellness.data.resource.util.MyWellnessClient
