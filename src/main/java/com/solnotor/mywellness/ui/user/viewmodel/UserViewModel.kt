package com.solnotor.mywellness.ui.user.viewmodel

typealias UserViewModel = com.solnotor.mywellness.app.user.viewmodel.UserViewModel
