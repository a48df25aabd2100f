/*
 * Binds the views of a text chat row, including the link-preview blocks on both sides, to the
 * fields of ChatWindowAdapter.ViewHolderText. The constructor finds each view by id under source
 * and assigns it to the holder. The three views that get handlers are also kept here so unbind can
 * detach their listeners. unbind nulls the holder's fields and those listeners, and throws if
 * called twice.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.april2019.nine.R;

public class ChatWindowAdapter$ViewHolderText_ViewBinding implements Unbinder {
  /**
   * Holder being bound; nulled by unbind so that a repeated unbind is detected.
   */
  public ChatWindowAdapter.ViewHolderText target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  public View messageLeftView;

  public View messageRightView;

  public View messageContainerRightView;

  public ChatWindowAdapter$ViewHolderText_ViewBinding(final ChatWindowAdapter.ViewHolderText target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or of another
    // class, so the layout must hold every id below.
    target.message_layout_left = Utils.findRequiredViewAsType(source, R.id.message_layout_left, "field 'message_layout_left'", LinearLayout.class);
    target.sender_left = Utils.findRequiredViewAsType(source, R.id.sender_left, "field 'sender_left'", TextView.class);
    // Found untyped first so the same View can be cast for the holder, stored for unbind and given
    // a long-press listener.
    view = Utils.findRequiredView(source, R.id.message_left, "field 'message_left' and method 'onLeftMessageClicked'");
    target.message_left = Utils.castView(view, R.id.message_left, "field 'message_left'", TextView.class);
    messageLeftView = view;
    // Returning true consumes the long press, so no tap is delivered after it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLeftMessageClicked();
        return true;
      }
    });
    target.time_left = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'time_left'", TextView.class);
    // The left preview block is only bound here with no handler; filling or hiding it is left to
    // the holder.
    target.rl_meta_layout_left = Utils.findRequiredViewAsType(source, R.id.rl_meta_layout_left, "field 'rl_meta_layout_left'", RelativeLayout.class);
    target.iv_meta_left = Utils.findRequiredViewAsType(source, R.id.iv_meta_left, "field 'iv_meta_left'", ImageView.class);
    target.ll_meta_text_left = Utils.findRequiredViewAsType(source, R.id.ll_meta_text_left, "field 'll_meta_text_left'", LinearLayout.class);
    target.tv_meta_title_left = Utils.findRequiredViewAsType(source, R.id.tv_meta_title_left, "field 'tv_meta_title_left'", TextView.class);
    target.tv_meta_description_left = Utils.findRequiredViewAsType(source, R.id.tv_meta_description_left, "field 'tv_meta_description_left'", TextView.class);
    target.tv_meta_url_left = Utils.findRequiredViewAsType(source, R.id.tv_meta_url_left, "field 'tv_meta_url_left'", TextView.class);
    target.message_layout_right = Utils.findRequiredViewAsType(source, R.id.message_layout_right, "field 'message_layout_right'", LinearLayout.class);
    // The right message has two handlers: a long press on the text calls onRightMessageClicked,
    // and a tap on its container below calls onMessageClicked.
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
    view = Utils.findRequiredView(source, R.id.message_container_right, "field 'message_container_right' and method 'onMessageClicked'");
    target.message_container_right = Utils.castView(view, R.id.message_container_right, "field 'message_container_right'", LinearLayout.class);
    messageContainerRightView = view;
    // Debounced, so a rapid second tap before the main thread re-enables clicks is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    // The right preview block mirrors the left one and is bound without handlers.
    target.rl_meta_layout_right = Utils.findRequiredViewAsType(source, R.id.rl_meta_layout_right, "field 'rl_meta_layout_right'", RelativeLayout.class);
    target.iv_meta_right = Utils.findRequiredViewAsType(source, R.id.iv_meta_right, "field 'iv_meta_right'", ImageView.class);
    target.ll_meta_text_right = Utils.findRequiredViewAsType(source, R.id.ll_meta_text_right, "field 'll_meta_text_right'", LinearLayout.class);
    target.tv_meta_title_right = Utils.findRequiredViewAsType(source, R.id.tv_meta_title_right, "field 'tv_meta_title_right'", TextView.class);
    target.tv_meta_description_right = Utils.findRequiredViewAsType(source, R.id.tv_meta_description_right, "field 'tv_meta_description_right'", TextView.class);
    target.tv_meta_url_right = Utils.findRequiredViewAsType(source, R.id.tv_meta_url_right, "field 'tv_meta_url_right'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatWindowAdapter.ViewHolderText target = this.target;
    // Throws when bindings were already cleared, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the holder with no references to the row's views.
    target.message_layout_left = null;
    target.sender_left = null;
    target.message_left = null;
    target.time_left = null;
    target.rl_meta_layout_left = null;
    target.iv_meta_left = null;
    target.ll_meta_text_left = null;
    target.tv_meta_title_left = null;
    target.tv_meta_description_left = null;
    target.tv_meta_url_left = null;
    target.message_layout_right = null;
    target.message_right = null;
    target.time_right = null;
    target.textViewTapToResend = null;
    target.message_container_right = null;
    target.rl_meta_layout_right = null;
    target.iv_meta_right = null;
    target.ll_meta_text_right = null;
    target.tv_meta_title_right = null;
    target.tv_meta_description_right = null;
    target.tv_meta_url_right = null;
    target.date = null;

    // Each removed listener captures target; detaching them keeps a view that outlives the binding
    // from holding the holder.
    messageLeftView.setOnLongClickListener(null);
    messageLeftView = null;
    messageRightView.setOnLongClickListener(null);
    messageRightView = null;
    messageContainerRightView.setOnClickListener(null);
    messageContainerRightView = null;
  }
}
