/*
 * Link row tying one product to one price; the pair is the key.
 */
package `in`.testpress.database

import androidx.room.Entity

@Entity(primaryKeys = ["productId", "priceId"])
data class ProductPriceEntity(
    val priceId: Long,
    val productId: Long
)
