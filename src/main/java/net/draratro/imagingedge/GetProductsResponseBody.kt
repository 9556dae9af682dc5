/*
 * Holds the product list decoded from a JSON response body with kotlinx serialization.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class GetProductsResponseBody(val products: List<ProductInfo>)
