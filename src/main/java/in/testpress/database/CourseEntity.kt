/*
 * Room row for a course, keyed by id, with every column nullable. ProductWithCoursesAndPrices
 * loads these rows by matching id against ProductCourseEntity.courseId, and insertCourse replaces
 * a row with the same id.
 */
package `in`.testpress.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CourseEntity(
    @PrimaryKey val id: Long?,
    val image: String?,
    val examsCount: Int?,
    val created: String?,
    val description: String?,
    val title: String?,
    val chaptersCount: Int?,
    val deviceAccessControl: String?,
    val createdBy: Int?,
    val enableDiscussions: Boolean?,
    val url: String?,
    val contentsCount: Int?,
    val contentsUrl: String?,
    val chaptersUrl: String?,
    val modified: String?,
    val videosCount: Int?,
    val externalContentLink: String?,
    val attachmentsCount: Int?,
    val slug: String?,
    val htmlContentsCount: Int?,
    val order: Int?,
    val externalLinkLabel: String?
)
