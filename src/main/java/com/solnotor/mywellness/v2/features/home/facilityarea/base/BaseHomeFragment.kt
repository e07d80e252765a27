package com.solnotor.mywellness.v2.features.home.facilityarea.base

typealias BaseHomeFragment<T> = com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment<T>
