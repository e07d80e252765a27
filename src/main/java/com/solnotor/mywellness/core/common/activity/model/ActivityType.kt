package com.solnotor.mywellness.core.common.activity.model

/** What a logbook result records: a class, an exercise or a lifestyle activity. */
enum class ActivityType { Class, Exercise, Lifestyle }
