/*
 * Makes GenderTypes another name for the shared user model's Gender type.
 */
package com.solnotor.mywellness.sdk.android.common.model

typealias GenderTypes = com.solnotor.mywellness.shared.core.user.model.Gender
