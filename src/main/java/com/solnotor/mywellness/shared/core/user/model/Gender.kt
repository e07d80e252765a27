package com.solnotor.mywellness.shared.core.user.model

/** A user's gender as the profile stores it: F or M. */
enum class Gender { F, M }
