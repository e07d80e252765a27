package com.solnotor.mywellness.common.core.model.entities

/** Whether a user is signed in on this device. */
enum class LoginStatus { Logged, NotLogged }

/** The signed-in state that Home watches; [isLoggedIn] is what the server last said, null before it answered. */
class LoginState(val status: LoginStatus, val isLoggedIn: Boolean? = null)

/** An item that the welcome screen shows a user once. */
class WelcomeData(val id: String, val title: String? = null)
