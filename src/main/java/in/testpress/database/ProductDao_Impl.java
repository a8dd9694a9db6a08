/*
 * Stores products, courses, prices and the two link tables that tie products to courses and to
 * prices in a Room SQLite database, and reads every product back together with its linked courses
 * and prices. Each write method runs one prepared statement adapter inside its own transaction,
 * and each adapter pairs an SQL string with a bind method that maps entity fields to numbered
 * placeholders. getAll reads the product rows, puts each product id into two keyed maps of empty
 * lists, and has the two relationship fetchers fill those lists through join queries on the link
 * tables. It then builds one result per product row, all inside one transaction. The only state
 * shared between calls is the RoomDatabase handle and the adapters made from it in the
 * constructor.
 */
package in.testpress.database;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every adapter is built once in the constructor against the same database and reused on every
 * call.
 */
public final class ProductDao_Impl implements ProductDao {
  /**
   * Used for each transaction, assertion and query below; every adapter is bound to this same
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Writes product-to-course link rows; used by insert.
   */
  private final EntityInsertionAdapter<ProductCourseEntity> __insertionAdapterOfProductCourseEntity;

  /**
   * Writes whole product rows; used by insertProduct.
   */
  private final EntityInsertionAdapter<ProductEntity> __insertionAdapterOfProductEntity;

  /**
   * Writes whole course rows; used by insertCourse.
   */
  private final EntityInsertionAdapter<CourseEntity> __insertionAdapterOfCourseEntity;

  /**
   * Writes price rows; used by insertPrice.
   */
  private final EntityInsertionAdapter<PriceEntity> __insertionAdapterOfPriceEntity;

  /**
   * Writes product-to-price link rows; used by insertProductPrice.
   */
  private final EntityInsertionAdapter<ProductPriceEntity> __insertionAdapterOfProductPriceEntity;

  /**
   * Removes one product-to-course link, matched on both productId and courseId.
   */
  private final EntityDeletionOrUpdateAdapter<ProductCourseEntity> __deletionAdapterOfProductCourseEntity;

  /**
   * Removes a product row by id.
   */
  private final EntityDeletionOrUpdateAdapter<ProductEntity> __deletionAdapterOfProductEntity;

  /**
   * Removes a course row by id.
   */
  private final EntityDeletionOrUpdateAdapter<CourseEntity> __deletionAdapterOfCourseEntity;

  /**
   * Rewrites product-to-course link rows matched on their productId and courseId pair.
   */
  private final EntityDeletionOrUpdateAdapter<ProductCourseEntity> __updateAdapterOfProductCourseEntity;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductCourseEntity = new EntityInsertionAdapter<ProductCourseEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose key conflicts with an existing row replaces it instead of
        // failing, so saving the same link twice does not raise an error.
        return "INSERT OR REPLACE INTO `ProductCourseEntity` (`courseId`,`productId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductCourseEntity value) {
        // Placeholder order follows the column list in the SQL: courseId goes to 1 and productId
        // goes to 2.
        stmt.bindLong(1, value.getCourseId());
        stmt.bindLong(2, value.getProductId());
      }
    };
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // Twelve columns, bound 1 to 12 in exactly this order by bind below, so adding or
        // reordering a column means changing both places together.
        return "INSERT OR REPLACE INTO `ProductEntity` (`id`,`endDate`,`image`,`surl`,`title`,`paymentLink`,`buyNowText`,`furl`,`descriptionHtml`,`currentPrice`,`slug`,`startDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        // bindLong takes a primitive and bindString does not accept null, so each nullable getter
        // is checked first and a missing value is written as SQL NULL with bindNull.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEndDate());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getSurl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getPaymentLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPaymentLink());
        }
        if (value.getBuyNowText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBuyNowText());
        }
        if (value.getFurl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFurl());
        }
        if (value.getDescriptionHtml() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescriptionHtml());
        }
        if (value.getCurrentPrice() == null) {
          stmt.bindNull(10);
        } else {
          // The current price is held and stored as text, not as a number.
          stmt.bindString(10, value.getCurrentPrice());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSlug());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStartDate());
        }
      }
    };
    this.__insertionAdapterOfCourseEntity = new EntityInsertionAdapter<CourseEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty-two columns; order is wrapped in backticks because ORDER is an SQL keyword and
        // would otherwise break the statement.
        return "INSERT OR REPLACE INTO `CourseEntity` (`id`,`image`,`examsCount`,`created`,`description`,`title`,`chaptersCount`,`deviceAccessControl`,`createdBy`,`enableDiscussions`,`url`,`contentsCount`,`contentsUrl`,`chaptersUrl`,`modified`,`videosCount`,`externalContentLink`,`attachmentsCount`,`slug`,`htmlContentsCount`,`order`,`externalLinkLabel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        // Count fields are nullable numbers, so NULL means unknown rather than zero.
        if (value.getExamsCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getExamsCount());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreated());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getChaptersCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getChaptersCount());
        }
        if (value.getDeviceAccessControl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceAccessControl());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCreatedBy());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1, false
        // becomes 0, and null stays NULL.
        final Integer _tmp;
        if (value.getEnableDiscussions() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnableDiscussions() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        if (value.getContentsCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getContentsCount());
        }
        if (value.getContentsUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContentsUrl());
        }
        if (value.getChaptersUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getChaptersUrl());
        }
        if (value.getModified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModified());
        }
        if (value.getVideosCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVideosCount());
        }
        if (value.getExternalContentLink() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExternalContentLink());
        }
        if (value.getAttachmentsCount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAttachmentsCount());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSlug());
        }
        if (value.getHtmlContentsCount() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getHtmlContentsCount());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getOrder());
        }
        if (value.getExternalLinkLabel() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExternalLinkLabel());
        }
      }
    };
    // Unlike the other text fields, validity is a nullable number and is written with bindLong.
    this.__insertionAdapterOfPriceEntity = new EntityInsertionAdapter<PriceEntity>(__db) {
      @Override
      public String createQuery() {
        // Six price columns; price is stored as text and validity as an integer.
        return "INSERT OR REPLACE INTO `PriceEntity` (`id`,`name`,`price`,`validity`,`endDate`,`startDate`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrice());
        }
        if (value.getValidity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getValidity());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndDate());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
      }
    };
    this.__insertionAdapterOfProductPriceEntity = new EntityInsertionAdapter<ProductPriceEntity>(__db) {
      @Override
      public String createQuery() {
        // Link row between a price and a product, replaced on a key conflict in the same way as
        // the course link.
        return "INSERT OR REPLACE INTO `ProductPriceEntity` (`priceId`,`productId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductPriceEntity value) {
        stmt.bindLong(1, value.getPriceId());
        stmt.bindLong(2, value.getProductId());
      }
    };
    this.__deletionAdapterOfProductCourseEntity = new EntityDeletionOrUpdateAdapter<ProductCourseEntity>(__db) {
      @Override
      public String createQuery() {
        // Binding order is the reverse of the insert adapter: productId goes to placeholder 1 and
        // courseId to placeholder 2, matching the WHERE clause.
        return "DELETE FROM `ProductCourseEntity` WHERE `productId` = ? AND `courseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductCourseEntity value) {
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getCourseId());
      }
    };
    this.__deletionAdapterOfProductEntity = new EntityDeletionOrUpdateAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id is bound as NULL, and in SQL the test id = NULL matches no row, so deleting an
        // entity without an id removes nothing.
        return "DELETE FROM `ProductEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfCourseEntity = new EntityDeletionOrUpdateAdapter<CourseEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CourseEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEntity value) {
        // A null id is bound as NULL here too, so the delete matches no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProductCourseEntity = new EntityDeletionOrUpdateAdapter<ProductCourseEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an exception, which leaves
        // the surrounding transaction unmarked, so it is rolled back.
        return "UPDATE OR ABORT `ProductCourseEntity` SET `courseId` = ?,`productId` = ? WHERE `productId` = ? AND `courseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductCourseEntity value) {
        // Placeholders 1 and 2 feed the SET part and 3 and 4 feed the WHERE part; the values
        // written are the same pair used to find the row.
        stmt.bindLong(1, value.getCourseId());
        stmt.bindLong(2, value.getProductId());
        stmt.bindLong(3, value.getProductId());
        stmt.bindLong(4, value.getCourseId());
      }
    };
  }

  @Override
  public void insert(ProductCourseEntity... productCourseEntity) {
    // Room's check that this blocking call is not made while a suspending transaction is active on
    // the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductCourseEntity.insert(productCourseEntity);
      // Must come after the write; endTransaction commits only if this was reached, otherwise it
      // rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction is always closed and the database
      // is not left inside an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void insertProduct(ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductEntity.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCourse(CourseEntity course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseEntity.insert(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPrice(PriceEntity price) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceEntity.insert(price);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProductPrice(ProductPriceEntity productPriceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductPriceEntity.insert(productPriceEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ProductCourseEntity... productCourseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity and returns the number of affected rows,
      // which this method discards; links not found are skipped without error.
      __deletionAdapterOfProductCourseEntity.handleMultiple(productCourseEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProduct(ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the product row is removed by this statement; this code does not touch the course and
      // price link rows that name the product.
      __deletionAdapterOfProductEntity.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCourse(CourseEntity course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the course row is removed here; link rows that name this course are not deleted by
      // this code.
      __deletionAdapterOfCourseEntity.handle(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ProductCourseEntity... productCourseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each link is updated in turn inside one transaction, so an aborting conflict undoes the
      // whole batch.
      __updateAdapterOfProductCourseEntity.handleMultiple(productCourseEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductWithCoursesAndPrices> getAll() {
    final String _sql = "SELECT * FROM productentity";
    // Pooled statement with no arguments; it is handed back with release in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The product query and the two relationship queries all run in this one transaction, so they
    // read the same state of the tables.
    __db.beginTransaction();
    try {
      // The cursor is walked twice below: once to collect product ids and once to build the
      // results.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The OrThrow form fails at once if a product column is missing from the row set, instead
        // of silently reading nulls.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfSurl = CursorUtil.getColumnIndexOrThrow(_cursor, "surl");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentLink");
        final int _cursorIndexOfBuyNowText = CursorUtil.getColumnIndexOrThrow(_cursor, "buyNowText");
        final int _cursorIndexOfFurl = CursorUtil.getColumnIndexOrThrow(_cursor, "furl");
        final int _cursorIndexOfDescriptionHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionHtml");
        final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
        final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        // Product id to the list of its courses; the fetcher below appends to these lists in
        // place.
        final LongSparseArray<ArrayList<CourseEntity>> _collectionCourses = new LongSparseArray<ArrayList<CourseEntity>>();
        // Product id to the list of its prices; filled the same way by the price fetcher.
        final LongSparseArray<ArrayList<PriceEntity>> _collectionPrices = new LongSparseArray<ArrayList<PriceEntity>>();
        // First pass: gives every non-null product id one empty list in each map. With rows of id
        // 5 and 7, both maps end up with keys 5 and 7, each mapped to an empty list; a repeated id
        // reuses the existing list.
        while (_cursor.moveToNext()) {
          // A row with a NULL id gets no map entry, and the second pass gives such a row fresh
          // empty lists.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<CourseEntity> _tmpCoursesRelation = _collectionCourses.get(_tmpKey);
            if (_tmpCoursesRelation == null) {
              _tmpCoursesRelation = new ArrayList<CourseEntity>();
              _collectionCourses.put(_tmpKey, _tmpCoursesRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<PriceEntity> _tmpPricesRelation = _collectionPrices.get(_tmpKey_1);
            if (_tmpPricesRelation == null) {
              _tmpPricesRelation = new ArrayList<PriceEntity>();
              _collectionPrices.put(_tmpKey_1, _tmpPricesRelation);
            }
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts again at row 0;
        // without this the second loop would see no rows.
        _cursor.moveToPosition(-1);
        // Both fetchers add to the lists already stored in the maps, so the lists handed out below
        // already contain the related rows.
        __fetchRelationshipCourseEntityAsinTestpressDatabaseCourseEntity(_collectionCourses);
        __fetchRelationshipPriceEntityAsinTestpressDatabasePriceEntity(_collectionPrices);
        // Sized to the row count, since exactly one result is added per row.
        final List<ProductWithCoursesAndPrices> _result = new ArrayList<ProductWithCoursesAndPrices>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ProductEntity _item;
          // The product is left null only when every one of its columns is NULL; a row with any
          // non-null column still becomes a ProductEntity, with nulls in its missing fields.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfSurl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPaymentLink) && _cursor.isNull(_cursorIndexOfBuyNowText) && _cursor.isNull(_cursorIndexOfFurl) && _cursor.isNull(_cursorIndexOfDescriptionHtml) && _cursor.isNull(_cursorIndexOfCurrentPrice) && _cursor.isNull(_cursorIndexOfSlug) && _cursor.isNull(_cursorIndexOfStartDate))) {
            final Long _tmpId;
            // id is read as a Long so that a NULL column stays null instead of turning into 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpEndDate;
            // getString returns null for a NULL column, so the text fields need no separate null
            // check.
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpSurl;
            _tmpSurl = _cursor.getString(_cursorIndexOfSurl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPaymentLink;
            _tmpPaymentLink = _cursor.getString(_cursorIndexOfPaymentLink);
            final String _tmpBuyNowText;
            _tmpBuyNowText = _cursor.getString(_cursorIndexOfBuyNowText);
            final String _tmpFurl;
            _tmpFurl = _cursor.getString(_cursorIndexOfFurl);
            final String _tmpDescriptionHtml;
            _tmpDescriptionHtml = _cursor.getString(_cursorIndexOfDescriptionHtml);
            final String _tmpCurrentPrice;
            _tmpCurrentPrice = _cursor.getString(_cursorIndexOfCurrentPrice);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            _item = new ProductEntity(_tmpId,_tmpEndDate,_tmpImage,_tmpSurl,_tmpTitle,_tmpPaymentLink,_tmpBuyNowText,_tmpFurl,_tmpDescriptionHtml,_tmpCurrentPrice,_tmpSlug,_tmpStartDate);
          }  else  {
            _item = null;
          }
          // Looked up by product id; a null id or a missing entry falls back to a new empty list,
          // so a result never carries a null course list.
          ArrayList<CourseEntity> _tmpCoursesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpCoursesCollection = _collectionCourses.get(_tmpKey_2);
          }
          if (_tmpCoursesCollection == null) {
            _tmpCoursesCollection = new ArrayList<CourseEntity>();
          }
          // The price list is looked up the same way, with the same fallback to an empty list.
          ArrayList<PriceEntity> _tmpPricesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpPricesCollection = _collectionPrices.get(_tmpKey_3);
          }
          if (_tmpPricesCollection == null) {
            _tmpPricesCollection = new ArrayList<PriceEntity>();
          }
          // Each wrapper gets the same list object that the fetcher filled, not a copy made here.
          final ProductWithCoursesAndPrices _tmp = new ProductWithCoursesAndPrices(_item,_tmpCoursesCollection,_tmpPricesCollection);
          _result.add(_tmp);
        }
        // Marked successful only after every row has been read and built; any exception before
        // this ends the transaction unmarked.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor and releasing the pooled statement happen even when building a result
        // throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // The outer finally ends the transaction only after the inner finally has closed the cursor.
      __db.endTransaction();
    }
  }

  /**
   * Given a map from product id to a list, appends every course linked to that product through
   * ProductCourseEntity to the product's list; products with no links keep their empty lists.
   */
  private void __fetchRelationshipCourseEntityAsinTestpressDatabaseCourseEntity(
      LongSparseArray<ArrayList<CourseEntity>> _map) {
    // Returning here also avoids building a query that ends in an empty IN () list.
    if (_map.isEmpty()) {
      return;
    }
    // if the map is too big for one query, split it into chunks and recall this method
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into sub-maps of at most MAX_BIND_PARAMETER_CNT entries and calls this
      // method again for each one. The sub-maps hold the same list objects, so the results still
      // land in the caller's map. If the limit were 999 and the map held 2003 keys, there would be
      // calls of 999, 999 and 5 keys.
      LongSparseArray<ArrayList<CourseEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CourseEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // keyAt and valueAt walk entries by position, so each key goes into exactly one chunk.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCourseEntityAsinTestpressDatabaseCourseEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CourseEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; it is skipped when the key count is an exact multiple of the
      // limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipCourseEntityAsinTestpressDatabaseCourseEntity(_tmpInnerMap);
      }
      // The full map is never queried directly once it has been handled in chunks.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the 22 course columns followed by the link table's productId as a 23rd column. The
    // inner join leaves out link rows whose courseId has no matching course.
    _stringBuilder.append("SELECT `CourseEntity`.`id` AS `id`,`CourseEntity`.`image` AS `image`,`CourseEntity`.`examsCount` AS `examsCount`,`CourseEntity`.`created` AS `created`,`CourseEntity`.`description` AS `description`,`CourseEntity`.`title` AS `title`,`CourseEntity`.`chaptersCount` AS `chaptersCount`,`CourseEntity`.`deviceAccessControl` AS `deviceAccessControl`,`CourseEntity`.`createdBy` AS `createdBy`,`CourseEntity`.`enableDiscussions` AS `enableDiscussions`,`CourseEntity`.`url` AS `url`,`CourseEntity`.`contentsCount` AS `contentsCount`,`CourseEntity`.`contentsUrl` AS `contentsUrl`,`CourseEntity`.`chaptersUrl` AS `chaptersUrl`,`CourseEntity`.`modified` AS `modified`,`CourseEntity`.`videosCount` AS `videosCount`,`CourseEntity`.`externalContentLink` AS `externalContentLink`,`CourseEntity`.`attachmentsCount` AS `attachmentsCount`,`CourseEntity`.`slug` AS `slug`,`CourseEntity`.`htmlContentsCount` AS `htmlContentsCount`,`CourseEntity`.`order` AS `order`,`CourseEntity`.`externalLinkLabel` AS `externalLinkLabel`,_junction.`productId` FROM `ProductCourseEntity` AS _junction INNER JOIN `CourseEntity` ON (_junction.`courseId` = `CourseEntity`.`id`) WHERE _junction.`productId` IN (");
    final int _inputSize = _map.size();
    // Writes one ? per key, separated by commas; for 3 keys the query ends in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per product id, plus no fixed arguments.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at index 1 because SQLite placeholders are 1-based, and keys are taken in the
    // map's own order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // This query runs inside the caller's transaction in getAll and reads its cursor only once,
    // front to back.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.productId
      final int _itemKeyIndex = 22;

      // getColumnIndex returns -1 for a column that is absent, and each field below then becomes
      // null instead of throwing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "image");
      final int _cursorIndexOfExamsCount = CursorUtil.getColumnIndex(_cursor, "examsCount");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfChaptersCount = CursorUtil.getColumnIndex(_cursor, "chaptersCount");
      final int _cursorIndexOfDeviceAccessControl = CursorUtil.getColumnIndex(_cursor, "deviceAccessControl");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndex(_cursor, "createdBy");
      final int _cursorIndexOfEnableDiscussions = CursorUtil.getColumnIndex(_cursor, "enableDiscussions");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfContentsCount = CursorUtil.getColumnIndex(_cursor, "contentsCount");
      final int _cursorIndexOfContentsUrl = CursorUtil.getColumnIndex(_cursor, "contentsUrl");
      final int _cursorIndexOfChaptersUrl = CursorUtil.getColumnIndex(_cursor, "chaptersUrl");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndex(_cursor, "modified");
      final int _cursorIndexOfVideosCount = CursorUtil.getColumnIndex(_cursor, "videosCount");
      final int _cursorIndexOfExternalContentLink = CursorUtil.getColumnIndex(_cursor, "externalContentLink");
      final int _cursorIndexOfAttachmentsCount = CursorUtil.getColumnIndex(_cursor, "attachmentsCount");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndex(_cursor, "slug");
      final int _cursorIndexOfHtmlContentsCount = CursorUtil.getColumnIndex(_cursor, "htmlContentsCount");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "order");
      final int _cursorIndexOfExternalLinkLabel = CursorUtil.getColumnIndex(_cursor, "externalLinkLabel");
      // Each row is one product-to-course link, so a course linked to two products is built twice,
      // once for each product's list.
      while (_cursor.moveToNext()) {
        // A row without a productId cannot be matched to a product and is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<CourseEntity> _tmpRelation = _map.get(_tmpKey);
          // Rows whose key has no list in this map are ignored.
          if (_tmpRelation != null) {
            final CourseEntity _item_1;
            final Long _tmpId;
            // Numeric columns are tested with isNull because getLong and getInt would not give
            // null for a NULL column; text columns rely on getString returning null.
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpImage;
            if (_cursorIndexOfImage == -1) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final Integer _tmpExamsCount;
            if (_cursorIndexOfExamsCount == -1 || _cursor.isNull(_cursorIndexOfExamsCount)) {
              _tmpExamsCount = null;
            } else {
              _tmpExamsCount = _cursor.getInt(_cursorIndexOfExamsCount);
            }
            final String _tmpCreated;
            if (_cursorIndexOfCreated == -1) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            }
            final String _tmpDescription;
            if (_cursorIndexOfDescription == -1) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpTitle;
            if (_cursorIndexOfTitle == -1) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Integer _tmpChaptersCount;
            if (_cursorIndexOfChaptersCount == -1 || _cursor.isNull(_cursorIndexOfChaptersCount)) {
              _tmpChaptersCount = null;
            } else {
              _tmpChaptersCount = _cursor.getInt(_cursorIndexOfChaptersCount);
            }
            final String _tmpDeviceAccessControl;
            if (_cursorIndexOfDeviceAccessControl == -1) {
              _tmpDeviceAccessControl = null;
            } else {
              _tmpDeviceAccessControl = _cursor.getString(_cursorIndexOfDeviceAccessControl);
            }
            final Integer _tmpCreatedBy;
            if (_cursorIndexOfCreatedBy == -1 || _cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpCreatedBy = null;
            } else {
              _tmpCreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
            }
            final Boolean _tmpEnableDiscussions;
            final Integer _tmp;
            if (_cursorIndexOfEnableDiscussions == -1) {
              _tmp = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfEnableDiscussions)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfEnableDiscussions);
              }
            }
            // Turns the stored integer back into a flag: 0 gives false, any other value such as 1
            // or 2 gives true, and NULL gives null.
            _tmpEnableDiscussions = _tmp == null ? null : _tmp != 0;
            final String _tmpUrl;
            if (_cursorIndexOfUrl == -1) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final Integer _tmpContentsCount;
            if (_cursorIndexOfContentsCount == -1 || _cursor.isNull(_cursorIndexOfContentsCount)) {
              _tmpContentsCount = null;
            } else {
              _tmpContentsCount = _cursor.getInt(_cursorIndexOfContentsCount);
            }
            final String _tmpContentsUrl;
            if (_cursorIndexOfContentsUrl == -1) {
              _tmpContentsUrl = null;
            } else {
              _tmpContentsUrl = _cursor.getString(_cursorIndexOfContentsUrl);
            }
            final String _tmpChaptersUrl;
            if (_cursorIndexOfChaptersUrl == -1) {
              _tmpChaptersUrl = null;
            } else {
              _tmpChaptersUrl = _cursor.getString(_cursorIndexOfChaptersUrl);
            }
            final String _tmpModified;
            if (_cursorIndexOfModified == -1) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            final Integer _tmpVideosCount;
            if (_cursorIndexOfVideosCount == -1 || _cursor.isNull(_cursorIndexOfVideosCount)) {
              _tmpVideosCount = null;
            } else {
              _tmpVideosCount = _cursor.getInt(_cursorIndexOfVideosCount);
            }
            final String _tmpExternalContentLink;
            if (_cursorIndexOfExternalContentLink == -1) {
              _tmpExternalContentLink = null;
            } else {
              _tmpExternalContentLink = _cursor.getString(_cursorIndexOfExternalContentLink);
            }
            final Integer _tmpAttachmentsCount;
            if (_cursorIndexOfAttachmentsCount == -1 || _cursor.isNull(_cursorIndexOfAttachmentsCount)) {
              _tmpAttachmentsCount = null;
            } else {
              _tmpAttachmentsCount = _cursor.getInt(_cursorIndexOfAttachmentsCount);
            }
            final String _tmpSlug;
            if (_cursorIndexOfSlug == -1) {
              _tmpSlug = null;
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            }
            final Integer _tmpHtmlContentsCount;
            if (_cursorIndexOfHtmlContentsCount == -1 || _cursor.isNull(_cursorIndexOfHtmlContentsCount)) {
              _tmpHtmlContentsCount = null;
            } else {
              _tmpHtmlContentsCount = _cursor.getInt(_cursorIndexOfHtmlContentsCount);
            }
            final Integer _tmpOrder;
            if (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final String _tmpExternalLinkLabel;
            if (_cursorIndexOfExternalLinkLabel == -1) {
              _tmpExternalLinkLabel = null;
            } else {
              _tmpExternalLinkLabel = _cursor.getString(_cursorIndexOfExternalLinkLabel);
            }
            // Constructor arguments follow the same field order as the insert adapter's columns.
            _item_1 = new CourseEntity(_tmpId,_tmpImage,_tmpExamsCount,_tmpCreated,_tmpDescription,_tmpTitle,_tmpChaptersCount,_tmpDeviceAccessControl,_tmpCreatedBy,_tmpEnableDiscussions,_tmpUrl,_tmpContentsCount,_tmpContentsUrl,_tmpChaptersUrl,_tmpModified,_tmpVideosCount,_tmpExternalContentLink,_tmpAttachmentsCount,_tmpSlug,_tmpHtmlContentsCount,_tmpOrder,_tmpExternalLinkLabel);
            // Courses are added in the order the join query returns them.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor even if building a course throws.
      _cursor.close();
    }
  }

  /**
   * Works the same way as the course fetcher, but through ProductPriceEntity and PriceEntity,
   * appending each linked price to its product's list.
   */
  private void __fetchRelationshipPriceEntityAsinTestpressDatabasePriceEntity(
      LongSparseArray<ArrayList<PriceEntity>> _map) {
    // No query is run for an empty map, so there is never an empty IN () list.
    if (_map.isEmpty()) {
      return;
    }
    // if the map is too big for one query, split it into chunks and recall this method
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Uses the same chunking as the course fetcher; sub-maps share the caller's lists, so
      // results from every chunk land in the original map.
      LongSparseArray<ArrayList<PriceEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<PriceEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPriceEntityAsinTestpressDatabasePriceEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PriceEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remaining keys when the last chunk is not full.
      if (_tmpIndex > 0) {
        __fetchRelationshipPriceEntityAsinTestpressDatabasePriceEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six price columns followed by the link table's productId; link rows without a matching price
    // are dropped by the inner join.
    _stringBuilder.append("SELECT `PriceEntity`.`id` AS `id`,`PriceEntity`.`name` AS `name`,`PriceEntity`.`price` AS `price`,`PriceEntity`.`validity` AS `validity`,`PriceEntity`.`endDate` AS `endDate`,`PriceEntity`.`startDate` AS `startDate`,_junction.`productId` FROM `ProductPriceEntity` AS _junction INNER JOIN `PriceEntity` ON (_junction.`priceId` = `PriceEntity`.`id`) WHERE _junction.`productId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per product id in this chunk.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Read once, front to back, inside the transaction opened by getAll.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.productId
      final int _itemKeyIndex = 6;

      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
      final int _cursorIndexOfValidity = CursorUtil.getColumnIndex(_cursor, "validity");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      while (_cursor.moveToNext()) {
        // Rows with no productId are skipped, and so are keys that have no list in the map.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<PriceEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final PriceEntity _item_1;
            final Integer _tmpId;
            // The price id is read as an Integer with getInt, unlike the course id, which is read
            // as a Long.
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPrice;
            if (_cursorIndexOfPrice == -1) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final Integer _tmpValidity;
            // Validity is checked with isNull so that a NULL column stays null instead of becoming
            // 0.
            if (_cursorIndexOfValidity == -1 || _cursor.isNull(_cursorIndexOfValidity)) {
              _tmpValidity = null;
            } else {
              _tmpValidity = _cursor.getInt(_cursorIndexOfValidity);
            }
            final String _tmpEndDate;
            if (_cursorIndexOfEndDate == -1) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpStartDate;
            if (_cursorIndexOfStartDate == -1) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            // Arguments follow the price insert adapter's column order: id, name, price, validity,
            // endDate, startDate.
            _item_1 = new PriceEntity(_tmpId,_tmpName,_tmpPrice,_tmpValidity,_tmpEndDate,_tmpStartDate);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed whether or not reading succeeds.
      _cursor.close();
    }
  }
}
