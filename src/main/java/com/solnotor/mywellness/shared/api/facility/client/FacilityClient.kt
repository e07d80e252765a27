package com.solnotor.mywellness.shared.api.facility.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

class FacilityClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Account?) : BaseClient(context, config, key, target, account)
