/*
 * Room row for a price, keyed by id, linked to products through ProductPriceEntity.priceId.
 */
package `in`.testpress.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PriceEntity(
    @PrimaryKey val id: Int?,
    val name: String?,
    val price: String?,
    val validity: Int?,
    val endDate: String?,
    val startDate: String?
)
