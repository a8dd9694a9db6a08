/*
 * Binds the views of the layout_pdf_viewer layout into final fields: a ConstraintLayout root
 * holding a PDFView, download and encryption progress bars, a percentage label and an empty-state
 * container with image and title. Inflation goes through bind, which verifies all seven IDs in
 * order and builds the binding only if each is present.
 */
package in.testpress.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;

import in.testpress.course.R;

public final class LayoutPdfViewerBinding implements ViewBinding {
  /**
   * Set from the view given to bind and cast to ConstraintLayout; a root of another class throws
   * ClassCastException once all lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ProgressBar encryptionProgressbar;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView progressPercentage;

  private LayoutPdfViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar downloadProgress, @NonNull LinearLayout emptyContainer,
      @NonNull ImageView emptyImage, @NonNull TextView emptyTitle,
      @NonNull ProgressBar encryptionProgressbar, @NonNull PDFView pdfView,
      @NonNull TextView progressPercentage) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.emptyContainer = emptyContainer;
    this.emptyImage = emptyImage;
    this.emptyTitle = emptyTitle;
    this.encryptionProgressbar = encryptionProgressbar;
    this.pdfView = pdfView;
    this.progressPercentage = progressPercentage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params available. The later
    // addView runs only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfViewerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view's ID; later IDs go unchecked, and
    // the exception below reports only that one.
    missingId: {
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

      // The match must be a ProgressBar; a view of another class under this ID throws
      // ClassCastException at this assignment instead of the missing-view exception.
      id = R.id.encryptionProgressbar;
      ProgressBar encryptionProgressbar = rootView.findViewById(id);
      if (encryptionProgressbar == null) {
        break missingId;
      }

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

      return new LayoutPdfViewerBinding((ConstraintLayout) rootView, downloadProgress,
          emptyContainer, emptyImage, emptyTitle, encryptionProgressbar, pdfView,
          progressPercentage);
    }
    // Looks up the resource name of the failed ID so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
