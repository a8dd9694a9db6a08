/*
 * Inflates four generated view bindings under Robolectric and checks, for each inflate form, where
 * the root lands and that every bound view sits in the tree under its own id. The shared helper
 * returns how many non-root views it checked, so each test also pins its layout's count. The last
 * test removes one view before binding to see the error that bind reports.
 */
package in.testpress.course.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseBindingsTest {
    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        inflater = LayoutInflater.from(activity);
        parent = new FrameLayout(activity);
    }

    /** Every public view field is a view of the tree whose id finds that same view. */
    private static int assertBound(ViewBinding binding) throws IllegalAccessException {
        int count = 0;
        // getFields lists only public fields, inherited ones included; each non-static one is cast
        // to View, so a public field of another type would throw here.
        for (Field field : binding.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            View view = (View) field.get(binding);
            // The root is left out of the count, so a binding that also exposes its root as a
            // named field, like mainContent in the document viewer, counts one less.
            if (view == binding.getRoot()) continue;
            assertNotEquals(field.getName(), View.NO_ID, view.getId());
            assertSame(field.getName(), view, binding.getRoot().findViewById(view.getId()));
            count++;
        }
        return count;
    }

    @Test
    public void controlViewInflatesWithoutParent() throws Exception {
        ExoPlayerControlViewBinding binding = ExoPlayerControlViewBinding.inflate(inflater);
        assertTrue(binding.getRoot() instanceof LinearLayout);
        assertEquals(13, assertBound(binding));
        assertEquals(null, binding.getRoot().getParent());
    }

    @Test
    public void playerViewMergesIntoParent() throws Exception {
        ExoPlayerViewBinding binding = ExoPlayerViewBinding.inflate(inflater, parent);
        // With a parent passed, the root is the parent itself, so the layout's top level is merged
        // into it and children such as the overlay hang directly off the parent.
        assertSame(parent, binding.getRoot());
        assertEquals(10, assertBound(binding));
        assertSame(parent, binding.exoOverlay.getParent());
    }

    @Test
    public void documentViewerAttachesToParent() throws Exception {
        LayoutDocumentViewerBinding binding = LayoutDocumentViewerBinding.inflate(inflater, parent, true);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertSame(binding.getRoot(), binding.mainContent);
        assertEquals(12, assertBound(binding));
        assertSame(binding.swipeContainer, binding.pdfView.getParent());
    }

    @Test
    public void pdfViewerInflatesDetachedWithParent() throws Exception {
        LayoutPdfViewerBinding binding = LayoutPdfViewerBinding.inflate(inflater, parent, false);
        assertTrue(binding.getRoot() instanceof ConstraintLayout);
        // Passing false uses the parent only for layout parameters, so nothing is added to it.
        assertEquals(0, parent.getChildCount());
        assertEquals(7, assertBound(binding));
    }

    @Test
    public void bindNamesTheFirstMissingId() {
        View tree = inflater.inflate(in.testpress.course.R.layout.layout_pdf_viewer, parent, false);
        ((ConstraintLayout) tree).removeView(tree.findViewById(in.testpress.course.R.id.emptyContainer));
        try {
            LayoutPdfViewerBinding.bind(tree);
            // fail throws AssertionError, which the NullPointerException catch does not swallow,
            // so a bind that succeeds fails the test.
            fail();
        } catch (NullPointerException e) {
            // The message must end with the removed view's resource name.
            assertTrue(e.getMessage(), e.getMessage().endsWith(":id/emptyContainer"));
        }
    }
}
