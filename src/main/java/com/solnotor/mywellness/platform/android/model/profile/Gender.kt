/*
 * Exposes the shared user Gender model under the platform profile package.
 */
package com.solnotor.mywellness.platform.android.model.profile

typealias Gender = com.solnotor.mywellness.shared.core.user.model.Gender
