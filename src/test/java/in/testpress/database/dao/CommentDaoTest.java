/*
 * Exercises the comment DAO on a fresh in-memory Room database per test. Each comment embeds a
 * content object and a user profile; the tests check how those come back when full, absent or only
 * partly set, then cover insert with a repeated id, update and delete, comparing whole lists from
 * getAll.
 */
package in.testpress.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import in.testpress.database.AppDatabase;
import in.testpress.database.entities.CommentEntity;
import in.testpress.database.entities.ContentObject;
import in.testpress.database.entities.ProfileDetails;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentDaoTest {
  private AppDatabase db;
  private CommentDao dao;

  @Before
  public void setUp() {
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
        .allowMainThreadQueries()
        .build();
    dao = db.commentDao();
  }

  @After
  public void tearDown() {
    db.close();
  }

  private static ProfileDetails user(Long id, String name) {
    return new ProfileDetails(id, "/users/" + id, name, "Display " + name, "First", "Last",
        name + "@example.com", "p.png", "l.png", "m.png", "s.png", "xs.png", "mini.png",
        "2000-01-01", "f", "a1", "a2", "City", "600001", "State", "TN", "123");
  }

  private static CommentEntity comment(long id, ContentObject content, ProfileDetails user,
      String text) {
    // Fixed trailing values make two calls with the same arguments build equal comments, which the
    // list comparisons rely on.
    return new CommentEntity(id, content, user, "/comments/" + id, "e@example.com", "/u", text,
        "2024-01-01", 3L, 1L, -1L, 42L);
  }

  @Test
  public void insertedCommentsComeBackWithTheirContentObjectAndUser() {
    CommentEntity full = comment(1, new ContentObject(7L, "/content/7"), user(9L, "ann"), "Hi");
    CommentEntity bare = comment(2, null, null, "Bare");

    dao.insert(full, bare);

    List<CommentEntity> all = dao.getAll();
    // The list must match in insertion order, and a comment saved with null content and user must
    // come back with both null.
    assertEquals(Arrays.asList(full, bare), all);
    assertNull(all.get(1).getContentObject());
    assertNull(all.get(1).getUser());
  }

  @Test
  public void embeddedObjectWithOneColumnSetIsNotNull() {
    // Every profile argument is null except the last, so only one of its columns holds a value.
    ProfileDetails onlyPhone = new ProfileDetails(null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, "555");
    CommentEntity partial = comment(1, new ContentObject(null, "/content/x"), onlyPhone, "P");

    dao.insert(partial);

    // Room reads an embedded object back as null only when all its columns are null, so this one
    // set column must bring back the whole profile, and the content object with a null id must
    // survive too.
    assertEquals(Collections.singletonList(partial), dao.getAll());
  }

  @Test
  public void sameIdReplacesAndUpdateAndDeleteWork() {
    dao.insert(comment(1, new ContentObject(7L, "/c"), user(9L, "ann"), "Old"),
        comment(2, null, null, "Two"));
    CommentEntity replaced = comment(1, null, null, "New");
    // Inserting id 1 again replaces the stored comment rather than failing or adding a row.
    dao.insert(replaced);
    assertEquals(Arrays.asList(replaced, comment(2, null, null, "Two")), dao.getAll());

    CommentEntity edited = comment(2, new ContentObject(8L, "/c8"), user(3L, "bob"), "Edited");
    dao.update(edited);
    assertEquals(Arrays.asList(replaced, edited), dao.getAll());

    // A comment whose id was never stored is passed along without error and removes nothing, while
    // the stored one in the same call is deleted.
    dao.delete(replaced, comment(99, null, null, "missing"));
    assertEquals(Collections.singletonList(edited), dao.getAll());
    dao.delete(edited);
    assertTrue(dao.getAll().isEmpty());
  }
}
