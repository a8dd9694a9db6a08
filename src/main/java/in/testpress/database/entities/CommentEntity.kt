/*
 * Room comment row keyed by id. The fields of the embedded ContentObject and ProfileDetails become
 * columns of this same table, with their id and url renamed so they don't clash.
 */
package `in`.testpress.database.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CommentEntity(
    @PrimaryKey val id: Long?,
    @Embedded val contentObject: ContentObject?,
    @Embedded val user: ProfileDetails?,
    val url: String?,
    val userEmail: String?,
    val userUrl: String?,
    val comment: String?,
    val submitDate: String?,
    val upvotes: Long?,
    val downvotes: Long?,
    val typeOfVote: Long?,
    val voteId: Long?
)
