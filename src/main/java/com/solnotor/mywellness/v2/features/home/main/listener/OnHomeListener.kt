package com.solnotor.mywellness.v2.features.home.main.listener

/** What the home screen's tabs may ask of the activity that hosts them. */
interface OnHomeListener
