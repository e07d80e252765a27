package com.solnotor.mywellness.shared.api.classes.client

typealias ClassSearchClient = com.solnotor.mywellness.legacy.network.service.base.BaseClient
