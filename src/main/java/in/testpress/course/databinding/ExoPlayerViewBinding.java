/*
 * Binds the views of the exo_player_view layout into final fields: the content frame, shutter,
 * artwork, subtitles, buffering spinner, error text, overlay, a controller placeholder and an
 * email ID row. Its inflate attaches the layout's views straight into a caller-supplied parent and
 * binds from that parent, so the parent itself becomes the root. bind checks each required ID in a
 * fixed order and throws on the first one absent.
 */
package in.testpress.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;

import in.testpress.course.R;

public final class ExoPlayerViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received; after inflate it is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView emailId;

  @NonNull
  public final LinearLayout emailIdLayout;

  @NonNull
  public final ImageView exoArtwork;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  @NonNull
  public final View exoControllerPlaceholder;

  @NonNull
  public final TextView exoErrorMessage;

  @NonNull
  public final FrameLayout exoOverlay;

  @NonNull
  public final View exoShutter;

  @NonNull
  public final SubtitleView exoSubtitles;

  private ExoPlayerViewBinding(@NonNull View rootView, @NonNull TextView emailId,
      @NonNull LinearLayout emailIdLayout, @NonNull ImageView exoArtwork,
      @NonNull ProgressBar exoBuffering, @NonNull AspectRatioFrameLayout exoContentFrame,
      @NonNull View exoControllerPlaceholder, @NonNull TextView exoErrorMessage,
      @NonNull FrameLayout exoOverlay, @NonNull View exoShutter,
      @NonNull SubtitleView exoSubtitles) {
    this.rootView = rootView;
    this.emailId = emailId;
    this.emailIdLayout = emailIdLayout;
    this.exoArtwork = exoArtwork;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoControllerPlaceholder = exoControllerPlaceholder;
    this.exoErrorMessage = exoErrorMessage;
    this.exoOverlay = exoOverlay;
    this.exoShutter = exoShutter;
    this.exoSubtitles = exoSubtitles;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because the views are added to it and bound from it; a null
    // parent fails at once with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind then searches from
    // parent, so getRoot returns that parent and any children it already held stay in place.
    inflater.inflate(R.layout.exo_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ExoPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup jumps past the constructor with id holding that view's ID, and the
    // remaining IDs are not searched.
    missingId: {
      id = R.id.email_id;
      TextView emailId = rootView.findViewById(id);
      if (emailId == null) {
        break missingId;
      }

      id = R.id.email_id_layout;
      LinearLayout emailIdLayout = rootView.findViewById(id);
      if (emailIdLayout == null) {
        break missingId;
      }

      id = R.id.exo_artwork;
      ImageView exoArtwork = rootView.findViewById(id);
      if (exoArtwork == null) {
        break missingId;
      }

      id = R.id.exo_buffering;
      ProgressBar exoBuffering = rootView.findViewById(id);
      if (exoBuffering == null) {
        break missingId;
      }

      id = R.id.exo_content_frame;
      AspectRatioFrameLayout exoContentFrame = rootView.findViewById(id);
      if (exoContentFrame == null) {
        break missingId;
      }

      id = R.id.exo_controller_placeholder;
      // Looked up as plain View, so any view class with this ID passes the check; only its
      // presence is required.
      View exoControllerPlaceholder = rootView.findViewById(id);
      if (exoControllerPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_error_message;
      TextView exoErrorMessage = rootView.findViewById(id);
      if (exoErrorMessage == null) {
        break missingId;
      }

      id = R.id.exo_overlay;
      FrameLayout exoOverlay = rootView.findViewById(id);
      if (exoOverlay == null) {
        break missingId;
      }

      id = R.id.exo_shutter;
      View exoShutter = rootView.findViewById(id);
      if (exoShutter == null) {
        break missingId;
      }

      id = R.id.exo_subtitles;
      SubtitleView exoSubtitles = rootView.findViewById(id);
      if (exoSubtitles == null) {
        break missingId;
      }

      return new ExoPlayerViewBinding(rootView, emailId, emailIdLayout, exoArtwork, exoBuffering,
          exoContentFrame, exoControllerPlaceholder, exoErrorMessage, exoOverlay, exoShutter,
          exoSubtitles);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
