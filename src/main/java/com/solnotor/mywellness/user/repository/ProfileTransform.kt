package com.solnotor.mywellness.user.repository

import androidx.arch.core.util.Function
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile

/** A profile load as the outcome of an update: true once the reloaded profile is there. */
class ProfileTransform : Function<Resource<UserProfile>, Resource<Boolean>> {
    override fun apply(input: Resource<UserProfile>): Resource<Boolean> = Resource(input.status, input.data != null, input.message, input.error)
}
