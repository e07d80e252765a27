/*
 * Body of the checkout call: the product to buy by id, the customer, the billing address, and the
 * payment type with its token.
 */
package com.solnotor.mywellness.sdk.android.apis.client.pay.model

data class CheckoutBody(
    val product: Product,
    val customer: Customer,
    val billingAddress: BillingAddress,
    val type: String,
    val token: String
) {
    /**
     * Inside CheckoutBody, this id-only class shadows the pay model Product.
     */
    data class Product(val id: String)

    data class Customer(val firstName: String, val lastName: String, val email: String)

    data class BillingAddress(val address: String, val city: String, val postalCode: String)
}
