/*
 * Embedded in CommentEntity, whose table gets these as columns contentId and contentUrl.
 */
package `in`.testpress.database.entities

import androidx.room.ColumnInfo

data class ContentObject(
    @ColumnInfo(name = "contentId") val id: Long?,
    @ColumnInfo(name = "contentUrl") val url: String?
)
