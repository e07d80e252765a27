/*
 * Executors here names AppExecutors from the remote common core package.
 */
package com.solnotor.mywellness.common.core.data.resource

typealias Executors = com.solnotor.mywellness.data.remote.common.core.AppExecutors
