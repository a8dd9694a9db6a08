/*
 * Exercises the product DAO on a fresh in-memory Room database per test, with main-thread queries
 * allowed so calls run inline. Builders with fixed arguments make equal entities for equal ids, so
 * assertions compare against freshly built objects. The tests cover getAll with the courses and
 * prices reached through link rows, how updates and deletes show up in it, and relation loading
 * for more products than one query's bind limit.
 */
package in.testpress.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDaoTest {
  private AppDatabase db;
  private ProductDao dao;

  @Before
  public void setUp() {
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
        .allowMainThreadQueries()
        .build();
    dao = db.productDao();
  }

  @After
  public void tearDown() {
    db.close();
  }

  private static ProductEntity product(long id) {
    return new ProductEntity(id, "2030-01-01", "img", "s", "Product " + id, "pay", "Buy", "f",
        "<p>d</p>", "100", "p" + id, "2020-01-01");
  }

  private static CourseEntity course(long id, Boolean discussions) {
    return new CourseEntity(id, null, 3, "c", "desc", "Course " + id, 2, "none", 7, discussions,
        "u", 5, "cu", "chu", "m", 1, null, 0, "c" + id, 4, 9, "label");
  }

  private static PriceEntity price(int id) {
    return new PriceEntity(id, "Price " + id, "99.00", 30, "2030-01-01", null);
  }

  @Test
  public void getAllGivesEachProductWithItsCoursesAndPrices() {
    CourseEntity open = course(10, true);
    CourseEntity closed = course(11, false);
    // A null discussions flag checks that the nullable Boolean comes back as null, not false.
    CourseEntity unset = course(12, null);
    dao.insertProduct(product(1));
    dao.insertProduct(product(2));
    dao.insertCourse(open);
    dao.insertCourse(closed);
    dao.insertCourse(unset);
    dao.insertPrice(price(5));
    // The link (10, 1) is inserted twice, yet product 1 must still list three courses, so the
    // duplicate may not yield a second course entry.
    dao.insert(new ProductCourseEntity(10, 1), new ProductCourseEntity(11, 1),
        new ProductCourseEntity(12, 1), new ProductCourseEntity(10, 1));
    dao.insertProductPrice(new ProductPriceEntity(5, 1));

    List<ProductWithCoursesAndPrices> all = dao.getAll();

    assertEquals(2, all.size());
    // Index 0 is product 1, so the test relies on getAll returning products in insertion order,
    // here also id order.
    ProductWithCoursesAndPrices first = all.get(0);
    assertEquals(product(1), first.getProduct());
    assertEquals(3, first.getCourses().size());
    // Courses are compared as sets because no order among them is asserted.
    assertEquals(new HashSet<>(Arrays.asList(open, closed, unset)),
        new HashSet<>(first.getCourses()));
    assertEquals(Collections.singletonList(price(5)), first.getPrices());
    ProductWithCoursesAndPrices second = all.get(1);
    assertEquals(product(2), second.getProduct());
    // A product with no link rows gets empty lists, not null.
    assertTrue(second.getCourses().isEmpty());
    assertTrue(second.getPrices().isEmpty());
  }

  @Test
  public void updatedLinkStaysWhileRemovedLinksCoursesAndProductsAreGone() {
    dao.insertProduct(product(1));
    dao.insertProduct(product(2));
    dao.insertCourse(course(10, true));
    dao.insertCourse(course(11, true));
    dao.insertCourse(course(12, true));
    dao.insert(new ProductCourseEntity(10, 1), new ProductCourseEntity(11, 1),
        new ProductCourseEntity(12, 1), new ProductCourseEntity(10, 2));

    dao.update(new ProductCourseEntity(10, 1));
    dao.delete(new ProductCourseEntity(11, 1));
    // Deleting course 12 must also drop it from product 1, though its link row is never deleted
    // directly.
    dao.deleteCourse(course(12, true));
    // Deleting product 2 removes it from getAll even though the link (10, 2) was inserted for it.
    dao.deleteProduct(product(2));

    List<ProductWithCoursesAndPrices> all = dao.getAll();
    assertEquals(1, all.size());
    assertEquals(product(1), all.get(0).getProduct());
    assertEquals(Collections.singletonList(course(10, true)), all.get(0).getCourses());
  }

  @Test
  public void getAllFillsRelationsForMoreProductsThanOneQueryTakes() {
    int count = 1000; // above RoomDatabase.MAX_BIND_PARAMETER_CNT (999): two chunks
    dao.insertCourse(course(10, true));
    dao.insertPrice(price(5));
    // One transaction around all the inserts commits them together; each product is linked to
    // course 10 and to price 5.
    db.runInTransaction(() -> {
      for (long id = 1; id <= count; id++) {
        dao.insertProduct(product(id));
        dao.insert(new ProductCourseEntity(10, id));
        dao.insertProductPrice(new ProductPriceEntity(5, id));
      }
    });

    List<ProductWithCoursesAndPrices> all = dao.getAll();

    assertEquals(count, all.size());
    for (ProductWithCoursesAndPrices p : all) {
      // The title in the message shows which product lost a relation, such as one in the second
      // chunk.
      assertEquals(p.getProduct().getTitle(), 1, p.getCourses().size());
      assertEquals(p.getProduct().getTitle(), 1, p.getPrices().size());
    }
  }
}
