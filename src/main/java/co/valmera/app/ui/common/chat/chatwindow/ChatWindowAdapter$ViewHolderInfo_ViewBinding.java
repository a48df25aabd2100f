/*
 * Binds the single date TextView of a ChatWindowAdapter.ViewHolderInfo row: the constructor finds
 * it by id under source, failing with IllegalStateException if it is absent, and unbind clears it.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import co.april2019.nine.R;

public class ChatWindowAdapter$ViewHolderInfo_ViewBinding implements Unbinder {
  public ChatWindowAdapter.ViewHolderInfo target;

  public ChatWindowAdapter$ViewHolderInfo_ViewBinding(ChatWindowAdapter.ViewHolderInfo target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatWindowAdapter.ViewHolderInfo target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
