/*
 * Link row tying one product to one course; the pair is the key.
 */
package `in`.testpress.database

import androidx.room.Entity

@Entity(primaryKeys = ["productId", "courseId"])
data class ProductCourseEntity(
    val courseId: Long,
    val productId: Long
)
