package com.solnotor.mywellness.v2.data.user.local.model.activity

typealias ActivityItem = com.solnotor.mywellness.v2.data.user.local.entity.activity.ActivityItem
