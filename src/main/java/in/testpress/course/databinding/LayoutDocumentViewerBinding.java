/*
 * Binds the views of the layout_document_viewer layout into final fields. Its RelativeLayout root
 * holds a PDFView, download and encryption progress bars with a percentage label, an empty-state
 * container, a swipe-refresh container and frames for bookmark, bottom navigation and empty-view
 * fragments. Both inflate overloads inflate without attaching and then call bind, which checks
 * every required ID and either builds the binding or throws, naming the first one missing. The
 * root doubles as the mainContent field, so no lookup is made for it.
 */
package in.testpress.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;

import in.testpress.course.R;

public final class LayoutDocumentViewerBinding implements ViewBinding {
  /**
   * Same object as mainContent; bind casts the supplied view to RelativeLayout for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bookmarkFragmentLayout;

  @NonNull
  public final FrameLayout bottomNavigationFragment;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final FrameLayout emptyViewFragment;

  @NonNull
  public final ProgressBar encryptionProgress;

  /**
   * Not searched for by ID: bind assigns the root itself here, so mainContent == getRoot().
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView progressPercentage;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout titleLayout;

  private LayoutDocumentViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bookmarkFragmentLayout,
      @NonNull FrameLayout bottomNavigationFragment, @NonNull ProgressBar downloadProgress,
      @NonNull LinearLayout emptyContainer, @NonNull ImageView emptyImage,
      @NonNull TextView emptyTitle, @NonNull FrameLayout emptyViewFragment,
      @NonNull ProgressBar encryptionProgress, @NonNull RelativeLayout mainContent,
      @NonNull PDFView pdfView, @NonNull TextView progressPercentage,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.bookmarkFragmentLayout = bookmarkFragmentLayout;
    this.bottomNavigationFragment = bottomNavigationFragment;
    this.downloadProgress = downloadProgress;
    this.emptyContainer = emptyContainer;
    this.emptyImage = emptyImage;
    this.emptyTitle = emptyTitle;
    this.emptyViewFragment = emptyViewFragment;
    this.encryptionProgress = encryptionProgress;
    this.mainContent = mainContent;
    this.pdfView = pdfView;
    this.progressPercentage = progressPercentage;
    this.swipeContainer = swipeContainer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at inflation. The view is added
    // afterwards, and only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_document_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentViewerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order, each first storing its ID in id. A null result breaks out
    // with id naming that view, skipping the constructor and every later lookup.
    missingId: {
      id = R.id.bookmark_fragment_layout;
      FrameLayout bookmarkFragmentLayout = rootView.findViewById(id);
      if (bookmarkFragmentLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_fragment;
      FrameLayout bottomNavigationFragment = rootView.findViewById(id);
      if (bottomNavigationFragment == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = rootView.findViewById(id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      LinearLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_view_fragment;
      FrameLayout emptyViewFragment = rootView.findViewById(id);
      if (emptyViewFragment == null) {
        break missingId;
      }

      id = R.id.encryptionProgress;
      ProgressBar encryptionProgress = rootView.findViewById(id);
      if (encryptionProgress == null) {
        break missingId;
      }

      // The root is taken as mainContent without a null check. The cast throws ClassCastException
      // if rootView is not a RelativeLayout, even before the remaining lookups run.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.pdfView;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressPercentage;
      TextView progressPercentage = rootView.findViewById(id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all twelve ID lookups succeed; repeating the cast here cannot fail,
      // since the same cast already passed for mainContent.
      return new LayoutDocumentViewerBinding((RelativeLayout) rootView, bookmarkFragmentLayout,
          bottomNavigationFragment, downloadProgress, emptyContainer, emptyImage, emptyTitle,
          emptyViewFragment, encryptionProgress, mainContent, pdfView, progressPercentage,
          swipeContainer, titleLayout);
    }
    // Because mainContent has no lookup, id here can only name one of the twelve searched views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
