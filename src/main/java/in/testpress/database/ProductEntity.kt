/*
 * Room row for a product, keyed by id; it is the embedded parent of ProductWithCoursesAndPrices,
 * whose link rows match this id.
 */
package `in`.testpress.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ProductEntity(
    @PrimaryKey val id: Long?,
    val endDate: String?,
    val image: String?,
    val surl: String?,
    val title: String?,
    val paymentLink: String?,
    val buyNowText: String?,
    val furl: String?,
    val descriptionHtml: String?,
    val currentPrice: String?,
    val slug: String?,
    val startDate: String?
)
