/*
 * Binds the views of a multimedia chat row to the fields of ChatWindowAdapter.ViewHolderMultimedia
 * and wires its click handlers. The constructor looks up each view by id under source and assigns
 * it to the holder. For views with handlers it also keeps the view in a field of its own, so
 * unbind can detach the listener later. unbind clears the holder's fields and those listeners, and
 * may run only once per binding.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.april2019.nine.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ChatWindowAdapter$ViewHolderMultimedia_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  public ChatWindowAdapter.ViewHolderMultimedia target;

  /**
   * Each of these fields holds one view that was given a listener, only so unbind can remove it.
   * Once the holder's fields are nulled, these are the binding's remaining references to those
   * views.
   */
  public View messageWidthLeftInnerView;

  public View imageDownloadLeftView;

  public View messageLeftView;

  public View fabDoodleLeftView;

  public View messageWidthRightInnerView;

  public View imageDownloadRightView;

  public View messageRightView;

  public View resendClickRightView;

  public View fabDoodleRightView;

  public ChatWindowAdapter$ViewHolderMultimedia_ViewBinding(final ChatWindowAdapter.ViewHolderMultimedia target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source or the view is not of the given class. A layout missing any of these ids
    // therefore fails when the binding is built rather than later.
    target.message_layout_left = Utils.findRequiredViewAsType(source, R.id.message_layout_left, "field 'message_layout_left'", LinearLayout.class);
    target.message_width_change_layout_left_outer = Utils.findRequiredViewAsType(source, R.id.message_width_change_layout_left_outer, "field 'message_width_change_layout_left_outer'", LinearLayout.class);
    // Views that carry a handler are found untyped first. The same View can then be cast for the
    // holder field, kept for unbind and given a listener. The description names both the field and
    // the method for the error message.
    view = Utils.findRequiredView(source, R.id.message_width_change_layout_left_inner, "field 'message_width_change_layout_left_inner' and method 'onImageDownloadLeftClicked'");
    target.message_width_change_layout_left_inner = Utils.castView(view, R.id.message_width_change_layout_left_inner, "field 'message_width_change_layout_left_inner'", RelativeLayout.class);
    messageWidthLeftInnerView = view;
    // DebouncingOnClickListener ignores clicks arriving before the main thread re-enables it after
    // one is handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageDownloadLeftClicked();
      }
    });
    target.imageView_message_left = Utils.findRequiredViewAsType(source, R.id.imageView_message_left, "field 'imageView_message_left'", ImageView.class);
    target.progress_bar_left = Utils.findRequiredViewAsType(source, R.id.progress_bar_left, "field 'progress_bar_left'", ProgressBar.class);
    // The download icon and the inner layout above both call onImageDownloadLeftClicked, so a tap
    // on either starts the same action.
    view = Utils.findRequiredView(source, R.id.imageView_download_left, "field 'imageView_download_left' and method 'onImageDownloadLeftClicked'");
    target.imageView_download_left = Utils.castView(view, R.id.imageView_download_left, "field 'imageView_download_left'", ImageView.class);
    imageDownloadLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageDownloadLeftClicked();
      }
    });
    target.sender_left = Utils.findRequiredViewAsType(source, R.id.sender_left, "field 'sender_left'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_left, "field 'message_left' and method 'onLeftMessageClicked'");
    target.message_left = Utils.castView(view, R.id.message_left, "field 'message_left'", TextView.class);
    messageLeftView = view;
    // Message text reacts to a long press, not a tap; returning true consumes the long press, so
    // no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLeftMessageClicked();
        return true;
      }
    });
    target.time_left = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'time_left'", TextView.class);
    // The left and right doodle buttons share onDoodleOptionClicked, so the call itself does not
    // say which side was tapped.
    view = Utils.findRequiredView(source, R.id.fabDoodleLeft, "field 'fab_doodle_left' and method 'onDoodleOptionClicked'");
    target.fab_doodle_left = Utils.castView(view, R.id.fabDoodleLeft, "field 'fab_doodle_left'", FloatingActionButton.class);
    fabDoodleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoodleOptionClicked();
      }
    });
    // The right side repeats the left's ids with a _right suffix, and adds resend views that have
    // no left counterpart.
    target.message_layout_right = Utils.findRequiredViewAsType(source, R.id.message_layout_right, "field 'message_layout_right'", LinearLayout.class);
    target.message_width_change_layout_right_outer = Utils.findRequiredViewAsType(source, R.id.message_width_change_layout_right_outer, "field 'message_width_change_layout_right_outer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.message_width_change_layout_right_inner, "field 'message_width_change_layout_right_inner' and method 'onImageDownloadRightClicked'");
    target.message_width_change_layout_right_inner = Utils.castView(view, R.id.message_width_change_layout_right_inner, "field 'message_width_change_layout_right_inner'", RelativeLayout.class);
    messageWidthRightInnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageDownloadRightClicked();
      }
    });
    target.imageView_message_right = Utils.findRequiredViewAsType(source, R.id.imageView_message_right, "field 'imageView_message_right'", ImageView.class);
    target.progress_bar_right = Utils.findRequiredViewAsType(source, R.id.progress_bar_right, "field 'progress_bar_right'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageView_download_right, "field 'imageView_download_right' and method 'onImageDownloadRightClicked'");
    target.imageView_download_right = Utils.castView(view, R.id.imageView_download_right, "field 'imageView_download_right'", ImageView.class);
    imageDownloadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageDownloadRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_right, "field 'message_right' and method 'onRightMessageClicked'");
    target.message_right = Utils.castView(view, R.id.message_right, "field 'message_right'", TextView.class);
    messageRightView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onRightMessageClicked();
        return true;
      }
    });
    target.time_right = Utils.findRequiredViewAsType(source, R.id.time_right, "field 'time_right'", TextView.class);
    target.textViewTapToResend = Utils.findRequiredViewAsType(source, R.id.textViewTapToResend, "field 'textViewTapToResend'", TextView.class);
    // Only the right side has a resend area, and a tap on it calls onResendClicked.
    view = Utils.findRequiredView(source, R.id.message_layout_resend_click_right, "field 'message_layout_resend_click_right' and method 'onResendClicked'");
    target.message_layout_resend_click_right = Utils.castView(view, R.id.message_layout_resend_click_right, "field 'message_layout_resend_click_right'", LinearLayout.class);
    resendClickRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabDoodleRight, "field 'fab_doodle_right' and method 'onDoodleOptionClicked'");
    target.fab_doodle_right = Utils.castView(view, R.id.fabDoodleRight, "field 'fab_doodle_right'", FloatingActionButton.class);
    fabDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoodleOptionClicked();
      }
    });
    // date has no handler, so it is typed directly and kept in no extra field.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatWindowAdapter.ViewHolderMultimedia target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields means the row's views are no longer reachable through the holder
    // after unbind.
    target.message_layout_left = null;
    target.message_width_change_layout_left_outer = null;
    target.message_width_change_layout_left_inner = null;
    target.imageView_message_left = null;
    target.progress_bar_left = null;
    target.imageView_download_left = null;
    target.sender_left = null;
    target.message_left = null;
    target.time_left = null;
    target.fab_doodle_left = null;
    target.message_layout_right = null;
    target.message_width_change_layout_right_outer = null;
    target.message_width_change_layout_right_inner = null;
    target.imageView_message_right = null;
    target.progress_bar_right = null;
    target.imageView_download_right = null;
    target.message_right = null;
    target.time_right = null;
    target.textViewTapToResend = null;
    target.message_layout_resend_click_right = null;
    target.fab_doodle_right = null;
    target.date = null;

    // Each anonymous listener captures target, so listeners are removed here; otherwise a view
    // that stays alive would keep the holder reachable.
    messageWidthLeftInnerView.setOnClickListener(null);
    messageWidthLeftInnerView = null;
    imageDownloadLeftView.setOnClickListener(null);
    imageDownloadLeftView = null;
    messageLeftView.setOnLongClickListener(null);
    messageLeftView = null;
    fabDoodleLeftView.setOnClickListener(null);
    fabDoodleLeftView = null;
    messageWidthRightInnerView.setOnClickListener(null);
    messageWidthRightInnerView = null;
    imageDownloadRightView.setOnClickListener(null);
    imageDownloadRightView = null;
    messageRightView.setOnLongClickListener(null);
    messageRightView = null;
    resendClickRightView.setOnClickListener(null);
    resendClickRightView = null;
    fabDoodleRightView.setOnClickListener(null);
    fabDoodleRightView = null;
  }
}
