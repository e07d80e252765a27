package com.solnotor.mywellness.shared.api.facility.client

typealias GoalClient = com.solnotor.mywellness.data.api.user.client.GoalClient
