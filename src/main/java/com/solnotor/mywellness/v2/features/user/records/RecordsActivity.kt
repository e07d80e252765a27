package com.solnotor.mywellness.v2.features.user.records

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class RecordsActivity : PlainScreenActivity(R.string.menu_records)
