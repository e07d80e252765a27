package com.solnotor.mywellness.v2.features.payments

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class ProductsListActivity : PlainScreenActivity(R.string.payments_products_title) {
    companion object {
        fun newIntent(context: Context) = Intent(context, ProductsListActivity::class.java)
    }
}
