/*
 * Room access to comments. The varargs insert, update and delete act on each row given, insert
 * replaces a row with the same id, and getAll returns the whole table in no set order.
 */
package `in`.testpress.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import `in`.testpress.database.entities.CommentEntity

@Dao
interface CommentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: CommentEntity)

    @Update
    fun update(vararg list: CommentEntity)

    @Delete
    fun delete(vararg list: CommentEntity)

    @Query("SELECT * FROM commententity")
    fun getAll(): List<CommentEntity>
}
