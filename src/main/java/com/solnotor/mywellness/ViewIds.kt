/*
 * Lets code name view ids as ViewIds instead of R.id.
 */
package com.solnotor.mywellness

typealias ViewIds = R.id
