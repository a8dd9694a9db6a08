/*
 * Commenter profile embedded in CommentEntity, so each field is a column of the comment table. id
 * and url are renamed profileId and profileUrl because CommentEntity has columns with those names;
 * any field added here needs a name distinct from the comment's columns.
 */
package `in`.testpress.database.entities

import androidx.room.ColumnInfo

data class ProfileDetails(
    @ColumnInfo(name = "profileId") val id: Long?,
    @ColumnInfo(name = "profileUrl") val url: String?,
    val username: String?,
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val photo: String?,
    val largeImage: String?,
    val mediumImage: String?,
    val smallImage: String?,
    val xSmallImage: String?,
    val miniImage: String?,
    val birthDate: String?,
    val gender: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val zip: String?,
    val state: String?,
    val stateChoices: String?,
    val phone: String?
)
