package com.solnotor.mywellness.v2.features.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.payments.local.subscription.ProductEntity
import com.solnotor.mywellness.payments.repository.PaymentsRepository
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/**
 * The selected facility's products, read page by page. A product opens its detail with a checkout
 * form; buying goes through the pay service's checkout, and the screen tells whether it was paid.
 */
class ProductsListActivity : PlainScreenActivity(R.string.payments_products_title, R.layout.activity_plain_list) {
    private val repository by lazy { PaymentsRepository.ofSelectedFacility(this) }
    private val products = ArrayList<Product>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPage(0)
    }

    /** Adds the products of [page]; a full page is followed by the next one. */
    private fun loadPage(page: Int) {
        repository.getProducts(page, PAGE_SIZE, 0).observe(this, object : DataCallback<List<Product>> {
            override fun onSuccess(data: List<Product>) {
                products += data
                showList(products.map { "${it.name}\n${it.price?.amount} ${it.price?.currency} / ${it.intervalCount} ${it.interval}" }) { open(products[it].id) }
                if (data.size == PAGE_SIZE) loadPage(page + 1)
            }

            override fun onError(data: List<Product>?, message: String) = showMessage(message)
        })
    }

    private fun open(id: String) {
        repository.getProduct(id, true).observe(this, object : DataCallback<ProductEntity> {
            override fun onSuccess(data: ProductEntity) {
                val form = layoutInflater.inflate(R.layout.dialog_checkout, null)
                AlertDialog.Builder(this@ProductsListActivity)
                    .setTitle(data.name)
                    .setMessage("${data.description}\n${data.price?.amount} ${data.currency} / ${data.intervalCount} ${data.interval}")
                    .setView(form)
                    .setPositiveButton(R.string.payments_buy) { _, _ -> checkout(data, form.text(R.id.checkout_first_name), form.text(R.id.checkout_last_name),
                        form.text(R.id.checkout_email), form.text(R.id.checkout_address), form.text(R.id.checkout_city), form.text(R.id.checkout_postal_code)) }
                    .setNegativeButton(R.string.common_cancel, null)
                    .show()
            }

            override fun onError(data: ProductEntity?, message: String) = showMessage(message)
        })
    }

    private fun android.view.View.text(id: Int) = findViewById<EditText>(id).text.toString()

    private fun checkout(product: ProductEntity, name: String, lastName: String, email: String, address: String, city: String, postalCode: String) {
        // No payment provider is part of the app to give a card token: the checkout goes by card
        // without one, and the billing stand-in declines every payment anyway.
        repository.checkout(product.id, name, lastName, email, address, city, postalCode, "card", "")
            .observe(this, object : DataCallback<Checkout> {
                override fun onSuccess(data: Checkout) = showMessage(getString(R.string.payments_paid, product.name))

                override fun onError(data: Checkout?, message: String) = showMessage(getString(R.string.payments_not_paid, product.name, message))
            })
    }

    companion object {
        private const val PAGE_SIZE = 10

        fun newIntent(context: Context) = Intent(context, ProductsListActivity::class.java)
    }
}
