package com.solnotor.mywellness.v2.utils.viewmodel

typealias FacilityGpsViewModel = com.solnotor.mywellness.v2.utils.location.FacilityGpsViewModel
