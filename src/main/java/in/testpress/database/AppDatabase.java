package in.testpress.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import in.testpress.database.dao.CommentDao;
import in.testpress.database.dao.CommentDao_Impl;
import in.testpress.database.entities.CommentEntity;

/**
 * Local store of products and comments. The app builds it with Room's builder, for example
 * {@code Room.databaseBuilder(context, AppDatabase.class, "app.db").build()}. The DAO getters are
 * not abstract, so Room creates the tables but hands out the DAO implementations of this package.
 */
@Database(
    entities = {
        ProductEntity.class, CourseEntity.class, PriceEntity.class,
        ProductCourseEntity.class, ProductPriceEntity.class, CommentEntity.class
    },
    version = 1,
    exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
  // volatile makes the double-checked locking below hand other threads a fully built
  // ProductDao_Impl.
  private volatile ProductDao productDao;

  private volatile CommentDao commentDao;

  public ProductDao productDao() {
    if (productDao == null) {
      // Locks on the database itself; the second null check keeps two threads from each building
      // an implementation.
      synchronized (this) {
        if (productDao == null) {
          productDao = new ProductDao_Impl(this);
        }
      }
    }
    return productDao;
  }

  // Same double-checked pattern as productDao(), on the same lock.
  public CommentDao commentDao() {
    if (commentDao == null) {
      synchronized (this) {
        if (commentDao == null) {
          commentDao = new CommentDao_Impl(this);
        }
      }
    }
    return commentDao;
  }
}
