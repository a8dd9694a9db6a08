/*
 * Stores and loads comment rows in SQLite through a RoomDatabase, flattening each comment's nested
 * ContentObject and ProfileDetails into 34 columns of one CommentEntity table. The constructor
 * builds three statement adapters: insert-or-replace, delete by id, and update by id. Their bind
 * methods copy entity getters into numbered parameters. insert, delete and update each run their
 * adapter over a varargs batch inside one transaction. getAll reads every row back through a
 * cursor and rebuilds the nested objects, so bind positions, SQL column order and cursor column
 * names must stay aligned across all of these places.
 */
package in.testpress.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.testpress.database.entities.CommentEntity;
import in.testpress.database.entities.ContentObject;
import in.testpress.database.entities.ProfileDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one database handle and three adapters, all created in the constructor and
 * reused by every later call, so no statement text is built per call.
 */
public final class CommentDao_Impl implements CommentDao {
  /**
   * Used both to create the adapters and to open transactions and cursors for every DAO method.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row whose id already exists is replaced whole; any getter
   * that returns null overwrites the stored column with NULL.
   */
  private final EntityInsertionAdapter<CommentEntity> __insertionAdapterOfCommentEntity;

  /**
   * Deletes by the id column alone; no other field of the entity affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<CommentEntity> __deletionAdapterOfCommentEntity;

  /**
   * Rewrites every column of the row matched by id; the entity must carry the id of an existing
   * row to change anything.
   */
  private final EntityDeletionOrUpdateAdapter<CommentEntity> __updateAdapterOfCommentEntity;

  public CommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentEntity = new EntityInsertionAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter positions 1 to 34: positions 1–10 are the
        // comment's own fields, 11–12 the ContentObject, and 13–34 the ProfileDetails. Adding a
        // column means changing this list, the placeholder count, both bind methods and getAll
        // together.
        return "INSERT OR REPLACE INTO `CommentEntity` (`id`,`url`,`userEmail`,`userUrl`,`comment`,`submitDate`,`upvotes`,`downvotes`,`typeOfVote`,`voteId`,`contentId`,`contentUrl`,`profileId`,`profileUrl`,`username`,`displayName`,`firstName`,`lastName`,`email`,`photo`,`largeImage`,`mediumImage`,`smallImage`,`xSmallImage`,`miniImage`,`birthDate`,`gender`,`address1`,`address2`,`city`,`zip`,`state`,`stateChoices`,`phone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEntity value) {
        // Nullable Long getters are tested first because passing a null Long to bindLong would
        // unbox it and throw NullPointerException; NULL is bound instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getUserEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserEmail());
        }
        if (value.getUserUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserUrl());
        }
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        if (value.getSubmitDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubmitDate());
        }
        // Vote counts and vote fields are Long wrappers, so a missing count is stored as NULL
        // rather than 0; getAll keeps that distinction when reading back.
        if (value.getUpvotes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpvotes());
        }
        if (value.getDownvotes() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDownvotes());
        }
        if (value.getTypeOfVote() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTypeOfVote());
        }
        if (value.getVoteId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVoteId());
        }
        // The embedded object is fetched once into a local so its getter is not called again for
        // each column.
        final ContentObject _tmpContentObject = value.getContentObject();
        if (_tmpContentObject != null) {
          if (_tmpContentObject.getId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpContentObject.getId());
          }
          if (_tmpContentObject.getUrl() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpContentObject.getUrl());
          }
        } else {
          // Every position must be bound on each call even when the object is absent, because a
          // statement reused for several entities keeps bindings from the previous entity; without
          // these lines one comment could inherit another's content columns.
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // The profile's 22 fields fill positions 13 to 34 in the same order as the column list
        // above.
        final ProfileDetails _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpUser.getId());
          }
          if (_tmpUser.getUrl() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUser.getUrl());
          }
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUser.getUsername());
          }
          if (_tmpUser.getDisplayName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getDisplayName());
          }
          if (_tmpUser.getFirstName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUser.getFirstName());
          }
          if (_tmpUser.getLastName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUser.getLastName());
          }
          if (_tmpUser.getEmail() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUser.getEmail());
          }
          if (_tmpUser.getPhoto() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpUser.getPhoto());
          }
          if (_tmpUser.getLargeImage() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpUser.getLargeImage());
          }
          if (_tmpUser.getMediumImage() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpUser.getMediumImage());
          }
          if (_tmpUser.getSmallImage() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpUser.getSmallImage());
          }
          if (_tmpUser.getXSmallImage() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpUser.getXSmallImage());
          }
          if (_tmpUser.getMiniImage() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpUser.getMiniImage());
          }
          if (_tmpUser.getBirthDate() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUser.getBirthDate());
          }
          if (_tmpUser.getGender() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpUser.getGender());
          }
          if (_tmpUser.getAddress1() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUser.getAddress1());
          }
          if (_tmpUser.getAddress2() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpUser.getAddress2());
          }
          if (_tmpUser.getCity() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpUser.getCity());
          }
          if (_tmpUser.getZip() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpUser.getZip());
          }
          if (_tmpUser.getState() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpUser.getState());
          }
          if (_tmpUser.getStateChoices() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpUser.getStateChoices());
          }
          if (_tmpUser.getPhone() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpUser.getPhone());
          }
        } else {
          // All 22 profile positions are cleared here for the same reuse reason as the content
          // columns. The count must match the 13–34 range exactly, or the profile fields of the
          // previous entity in the batch would leak into this row.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
      }
    };
    this.__deletionAdapterOfCommentEntity = new EntityDeletionOrUpdateAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so an entity without an id
        // deletes nothing.
        return "DELETE FROM `CommentEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCommentEntity = new EntityDeletionOrUpdateAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: SET `id` = ? takes position 1 and WHERE `id` = ? takes position
        // 35. Both get the same getId() value, so the key is rewritten to itself. OR ABORT makes a
        // constraint violation fail the statement, and the transaction around it then rolls back.
        return "UPDATE OR ABORT `CommentEntity` SET `id` = ?,`url` = ?,`userEmail` = ?,`userUrl` = ?,`comment` = ?,`submitDate` = ?,`upvotes` = ?,`downvotes` = ?,`typeOfVote` = ?,`voteId` = ?,`contentId` = ?,`contentUrl` = ?,`profileId` = ?,`profileUrl` = ?,`username` = ?,`displayName` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`photo` = ?,`largeImage` = ?,`mediumImage` = ?,`smallImage` = ?,`xSmallImage` = ?,`miniImage` = ?,`birthDate` = ?,`gender` = ?,`address1` = ?,`address2` = ?,`city` = ?,`zip` = ?,`state` = ?,`stateChoices` = ?,`phone` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEntity value) {
        // Positions 1 to 34 are bound exactly as in the insertion adapter; only the trailing WHERE
        // parameter differs.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getUserEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserEmail());
        }
        if (value.getUserUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserUrl());
        }
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        if (value.getSubmitDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubmitDate());
        }
        if (value.getUpvotes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpvotes());
        }
        if (value.getDownvotes() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDownvotes());
        }
        if (value.getTypeOfVote() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTypeOfVote());
        }
        if (value.getVoteId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVoteId());
        }
        // Same flattening as insertion: a null ContentObject yields NULL in both content columns.
        final ContentObject _tmpContentObject = value.getContentObject();
        if (_tmpContentObject != null) {
          if (_tmpContentObject.getId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpContentObject.getId());
          }
          if (_tmpContentObject.getUrl() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpContentObject.getUrl());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        final ProfileDetails _tmpUser = value.getUser();
        // Profile fields again fill 13 to 34; any change to the insert binding must be mirrored
        // here or updates and inserts will store different columns.
        if (_tmpUser != null) {
          if (_tmpUser.getId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpUser.getId());
          }
          if (_tmpUser.getUrl() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUser.getUrl());
          }
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUser.getUsername());
          }
          if (_tmpUser.getDisplayName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getDisplayName());
          }
          if (_tmpUser.getFirstName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUser.getFirstName());
          }
          if (_tmpUser.getLastName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUser.getLastName());
          }
          if (_tmpUser.getEmail() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUser.getEmail());
          }
          if (_tmpUser.getPhoto() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpUser.getPhoto());
          }
          if (_tmpUser.getLargeImage() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpUser.getLargeImage());
          }
          if (_tmpUser.getMediumImage() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpUser.getMediumImage());
          }
          if (_tmpUser.getSmallImage() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpUser.getSmallImage());
          }
          if (_tmpUser.getXSmallImage() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpUser.getXSmallImage());
          }
          if (_tmpUser.getMiniImage() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpUser.getMiniImage());
          }
          if (_tmpUser.getBirthDate() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUser.getBirthDate());
          }
          if (_tmpUser.getGender() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpUser.getGender());
          }
          if (_tmpUser.getAddress1() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUser.getAddress1());
          }
          if (_tmpUser.getAddress2() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpUser.getAddress2());
          }
          if (_tmpUser.getCity() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpUser.getCity());
          }
          if (_tmpUser.getZip() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpUser.getZip());
          }
          if (_tmpUser.getState() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpUser.getState());
          }
          if (_tmpUser.getStateChoices() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpUser.getStateChoices());
          }
          if (_tmpUser.getPhone() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpUser.getPhone());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
        // Position 35 feeds the WHERE clause. With a null id nothing matches, so the update
        // silently changes zero rows.
        if (value.getId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getId());
        }
      }
    };
  }

  /**
   * The blocking write is refused inside a suspending transaction. The whole varargs batch is
   * atomic: if any row fails, setTransactionSuccessful is never reached and every row of the batch
   * is rolled back. An empty array commits an empty transaction.
   */
  @Override
  public void insert(final CommentEntity... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the reused insert statement once per element, in array order; a later
      // element with the same id replaces an earlier one.
      __insertionAdapterOfCommentEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, so the transaction is always closed; because success was
      // not marked on that path, the batch is discarded.
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple returns the number of rows deleted, but this method discards it, so callers
   * cannot tell whether a given entity existed.
   */
  @Override
  public void delete(final CommentEntity... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommentEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Entities whose id is absent from the table match no row and are skipped without error; only a
   * constraint failure aborts the batch.
   */
  @Override
  public void update(final CommentEntity... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCommentEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every stored comment with no WHERE or ORDER BY, so row order is whatever SQLite
   * produces. The lower-case table name still works because SQLite table names are
   * case-insensitive.
   */
  @Override
  public List<CommentEntity> getAll() {
    final String _sql = "SELECT * FROM commententity";
    // A pooled query object with zero arguments; it is handed back to the pool in the finally
    // block and must not be used after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened directly on the database, so it must be closed on every path, which the
    // finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the row loop. getColumnIndexOrThrow
      // throws if a name is missing, so a schema without one of these 34 columns fails at once
      // instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfUserUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userUrl");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfSubmitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDate");
      final int _cursorIndexOfUpvotes = CursorUtil.getColumnIndexOrThrow(_cursor, "upvotes");
      final int _cursorIndexOfDownvotes = CursorUtil.getColumnIndexOrThrow(_cursor, "downvotes");
      final int _cursorIndexOfTypeOfVote = CursorUtil.getColumnIndexOrThrow(_cursor, "typeOfVote");
      final int _cursorIndexOfVoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "voteId");
      // The embedded objects' id and url come from prefixed columns (content… and profile…), which
      // is why these indexes carry the _1 and _2 suffixes that keep them apart from the comment's
      // own id and url.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfUrl_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUrl");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfLargeImage = CursorUtil.getColumnIndexOrThrow(_cursor, "largeImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "smallImage");
      final int _cursorIndexOfXSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "xSmallImage");
      final int _cursorIndexOfMiniImage = CursorUtil.getColumnIndexOrThrow(_cursor, "miniImage");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfStateChoices = CursorUtil.getColumnIndexOrThrow(_cursor, "stateChoices");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      // Sized from the row count to avoid growth; an empty table returns an empty list, never
      // null.
      final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommentEntity _item;
        final Long _tmpId;
        // Numeric columns are checked with isNull because getLong on a NULL column does not give
        // null, and a stored NULL would otherwise turn into a number. String columns below skip
        // this check since getString returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        final String _tmpUserUrl;
        _tmpUserUrl = _cursor.getString(_cursorIndexOfUserUrl);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpSubmitDate;
        _tmpSubmitDate = _cursor.getString(_cursorIndexOfSubmitDate);
        final Long _tmpUpvotes;
        if (_cursor.isNull(_cursorIndexOfUpvotes)) {
          _tmpUpvotes = null;
        } else {
          _tmpUpvotes = _cursor.getLong(_cursorIndexOfUpvotes);
        }
        final Long _tmpDownvotes;
        if (_cursor.isNull(_cursorIndexOfDownvotes)) {
          _tmpDownvotes = null;
        } else {
          _tmpDownvotes = _cursor.getLong(_cursorIndexOfDownvotes);
        }
        final Long _tmpTypeOfVote;
        if (_cursor.isNull(_cursorIndexOfTypeOfVote)) {
          _tmpTypeOfVote = null;
        } else {
          _tmpTypeOfVote = _cursor.getLong(_cursorIndexOfTypeOfVote);
        }
        final Long _tmpVoteId;
        if (_cursor.isNull(_cursorIndexOfVoteId)) {
          _tmpVoteId = null;
        } else {
          _tmpVoteId = _cursor.getLong(_cursorIndexOfVoteId);
        }
        // An embedded object is only null when every one of its columns is null
        final ContentObject _tmpContentObject;
        // For example, contentId NULL with contentUrl "a" builds ContentObject(null, "a"). With
        // both NULL the field is null, so a ContentObject saved with both fields null comes back
        // as null, not as an empty object.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUrl_1))) {
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
          }
          final String _tmpUrl_1;
          _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          _tmpContentObject = new ContentObject(_tmpId_1,_tmpUrl_1);
        } else {
          _tmpContentObject = null;
        }
        final ProfileDetails _tmpUser;
        // The same rule covers all 22 profile columns: one non-null column is enough to build a
        // ProfileDetails, and the rest stay null inside it. A profile saved with every field null
        // reads back as a null user.
        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfLargeImage) && _cursor.isNull(_cursorIndexOfMediumImage) && _cursor.isNull(_cursorIndexOfSmallImage) && _cursor.isNull(_cursorIndexOfXSmallImage) && _cursor.isNull(_cursorIndexOfMiniImage) && _cursor.isNull(_cursorIndexOfBirthDate) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfAddress1) && _cursor.isNull(_cursorIndexOfAddress2) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateChoices) && _cursor.isNull(_cursorIndexOfPhone))) {
          final Long _tmpId_2;
          if (_cursor.isNull(_cursorIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _cursor.getLong(_cursorIndexOfId_2);
          }
          final String _tmpUrl_2;
          _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          final String _tmpEmail;
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          final String _tmpPhoto;
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
          final String _tmpLargeImage;
          _tmpLargeImage = _cursor.getString(_cursorIndexOfLargeImage);
          final String _tmpMediumImage;
          _tmpMediumImage = _cursor.getString(_cursorIndexOfMediumImage);
          final String _tmpSmallImage;
          _tmpSmallImage = _cursor.getString(_cursorIndexOfSmallImage);
          final String _tmpXSmallImage;
          _tmpXSmallImage = _cursor.getString(_cursorIndexOfXSmallImage);
          final String _tmpMiniImage;
          _tmpMiniImage = _cursor.getString(_cursorIndexOfMiniImage);
          final String _tmpBirthDate;
          _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate);
          final String _tmpGender;
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
          final String _tmpAddress1;
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
          final String _tmpAddress2;
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpZip;
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpStateChoices;
          _tmpStateChoices = _cursor.getString(_cursorIndexOfStateChoices);
          final String _tmpPhone;
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
          // Arguments are positional and most are Strings, so swapping two of them still compiles
          // but puts data in the wrong field. The order must follow the ProfileDetails
          // constructor.
          _tmpUser = new ProfileDetails(_tmpId_2,_tmpUrl_2,_tmpUsername,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhoto,_tmpLargeImage,_tmpMediumImage,_tmpSmallImage,_tmpXSmallImage,_tmpMiniImage,_tmpBirthDate,_tmpGender,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpZip,_tmpState,_tmpStateChoices,_tmpPhone);
        } else {
          _tmpUser = null;
        }
        // The constructor takes id, then the two embedded objects, then the remaining fields,
        // which is not the table's column order. Keep this argument order in step with
        // CommentEntity's constructor, not with the SQL.
        _item = new CommentEntity(_tmpId,_tmpContentObject,_tmpUser,_tmpUrl,_tmpUserEmail,_tmpUserUrl,_tmpComment,_tmpSubmitDate,_tmpUpvotes,_tmpDownvotes,_tmpTypeOfVote,_tmpVoteId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if building an entity throws, so
      // neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
