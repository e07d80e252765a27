package com.solnotor.mywellness.services.api.training.model

typealias HrZone = com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
