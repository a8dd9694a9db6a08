/*
 * Reads and writes products, courses and prices, plus the two link tables. Every insert uses
 * REPLACE, so a row whose primary key already exists is replaced, and inserting the same
 * product–course pair twice leaves one link row.
 */
package `in`.testpress.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface ProductDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg productCourseEntity: ProductCourseEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProduct(product: ProductEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCourse(course: CourseEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrice(price: PriceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProductPrice(productPriceEntity: ProductPriceEntity)

    @Delete
    fun delete(vararg productCourseEntity: ProductCourseEntity)

    @Delete
    fun deleteProduct(product: ProductEntity)

    @Delete
    fun deleteCourse(course: CourseEntity)

    @Update
    fun update(vararg productCourseEntity: ProductCourseEntity)

    @Transaction
    @Query("SELECT * FROM productentity")
    fun getAll(): List<ProductWithCoursesAndPrices>
}
