/*
 * Result of ProductDao.getAll: a product with its courses and prices. Each list is found by
 * matching the product id to a link table's productId, then that row's courseId or priceId to the
 * target id.
 */
package `in`.testpress.database

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class ProductWithCoursesAndPrices(
    @Embedded val product: ProductEntity?,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(ProductCourseEntity::class, parentColumn = "productId", entityColumn = "courseId")
    )
    val courses: List<CourseEntity>,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(ProductPriceEntity::class, parentColumn = "productId", entityColumn = "priceId")
    )
    val prices: List<PriceEntity>
)
