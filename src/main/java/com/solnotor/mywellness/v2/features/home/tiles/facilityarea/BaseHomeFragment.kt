package com.solnotor.mywellness.v2.features.home.tiles.facilityarea

typealias BaseHomeFragment<T> = com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment<T>
