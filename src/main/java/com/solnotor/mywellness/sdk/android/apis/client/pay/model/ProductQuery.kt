package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** The way a paid content is executed, which products and permissions are filtered by. */
enum class ProductQuery { Live, OnDemand }
