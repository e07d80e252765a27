package com.solnotor.mywellness.sdk.android.training.model

typealias SavePerformedPhysicalActivityResult = com.solnotor.mywellness.sdk.android.workout.model.PhysicalActivityResult
