/*
 * Turns the activity's message list into chat rows: date header strings plus text and image
 * message bubbles. setMessages rebuilds the whole row list each time. Each row's view type follows
 * from its object: a String is a date header, an image message is a multimedia row, and anything
 * else is a text row. Bubbles sit on the right for the current user and on the left for everyone
 * else. Preview and message images are read from cache files named by the activity. When a file is
 * missing, it is fetched through the activity's download helper.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import co.april2019.nine.R;
import co.valmera.app.data.model.chat.Message;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_INFO = 0, TYPE_TEXT = 1, TYPE_MULTIMEDIA = 2;

    private final ChatWindowActivity activity;
    private final int userId;
    /**
     * Mixed list of String date headers and Message objects. An index in this list is the adapter
     * position.
     */
    private final List<Object> rows = new ArrayList<>();

    public ChatWindowAdapter(ChatWindowActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    /**
     * A header is inserted whenever the formatted day differs from the previous message's.
     * Example: messages on day A, day A, day B give header, message, message, header, message.
     * Days are compared as default-locale text, so times out of order can produce a repeated
     * header.
     */
    public void setMessages(List<Message> messages) {
        rows.clear();
        String lastDay = null;
        for (Message message : messages) {
            String day = DateFormat.getDateInstance().format(new Date(message.getCreatedAt()));
            if (!day.equals(lastDay)) {
                rows.add(day);
                lastDay = day;
            }
            rows.add(message);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Header strings are the only String rows, which keeps this test consistent with the casts
        // in onBindViewHolder.
        return row instanceof String ? TYPE_INFO : ((Message) row).isImage() ? TYPE_MULTIMEDIA : TYPE_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_INFO) {
            return new ViewHolderInfo(inflater.inflate(R.layout.item_chat_info, parent, false));
        }
        if (viewType == TYPE_TEXT) {
            return new ViewHolderText(inflater.inflate(R.layout.item_chat_text, parent, false));
        }
        // Every type other than info and text falls through to the multimedia layout.
        return new ViewHolderMultimedia(inflater.inflate(R.layout.item_chat_multimedia, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // Relies on getItemViewType having produced the matching holder kind for each row.
        if (holder instanceof ViewHolderInfo) {
            ((ViewHolderInfo) holder).date.setText((String) row);
        } else {
            ((MessageHolder) holder).bind((Message) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Compares against the id the activity passed in, which is -1 when none is stored.
     */
    private boolean isOwn(Message message) {
        return message.getSenderId() == userId;
    }

    private static String time(Message message) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(message.getCreatedAt()));
    }

    /**
     * Decodes the file synchronously on the calling thread.
     */
    private void showImage(ImageView view, File file) {
        view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    class ViewHolderInfo extends RecyclerView.ViewHolder {

        TextView date;

        ViewHolderInfo(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    abstract class MessageHolder extends RecyclerView.ViewHolder {

        LinearLayout message_layout_left, message_layout_right;
        TextView sender_left, message_left, time_left, message_right, time_right, textViewTapToResend, date;
        Message message;

        MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Exactly one side layout is visible, and text and time go to that side. The sender name
         * is always set on the left view, even for own messages. The resend label shows only for
         * failed messages.
         */
        void bind(Message message) {
            this.message = message;
            boolean own = isOwn(message);
            message_layout_left.setVisibility(own ? View.GONE : View.VISIBLE);
            message_layout_right.setVisibility(own ? View.VISIBLE : View.GONE);
            sender_left.setText(message.getSenderName());
            (own ? message_right : message_left).setText(message.getText());
            (own ? time_right : time_left).setText(time(message));
            textViewTapToResend.setVisibility(message.isFailed() ? View.VISIBLE : View.GONE);
        }

        /**
         * Copies the left bubble's current text through the activity's clipboard helper.
         */
        void onLeftMessageClicked() {
            activity.copyToClipboard(message_left.getText());
        }

        void onRightMessageClicked() {
            activity.copyToClipboard(message_right.getText());
        }

        /**
         * Does nothing unless the message is marked failed, so taps on delivered messages never
         * resend.
         */
        void resend() {
            if (message.isFailed()) {
                activity.resend(message);
            }
        }
    }

    class ViewHolderText extends MessageHolder {

        LinearLayout ll_meta_text_left, message_container_right, ll_meta_text_right;
        TextView tv_meta_title_left, tv_meta_description_left, tv_meta_url_left;
        TextView tv_meta_title_right, tv_meta_description_right, tv_meta_url_right;
        RelativeLayout rl_meta_layout_left, rl_meta_layout_right;
        ImageView iv_meta_left, iv_meta_right;

        ViewHolderText(View itemView) {
            super(itemView);
        }

        /**
         * Uses the preview views on the side that matches the message's owner.
         */
        @Override
        void bind(Message message) {
            super.bind(message);
            if (isOwn(message)) {
                bindMeta(message.getMeta(), rl_meta_layout_right, iv_meta_right, tv_meta_title_right, tv_meta_description_right, tv_meta_url_right);
            } else {
                bindMeta(message.getMeta(), rl_meta_layout_left, iv_meta_left, tv_meta_title_left, tv_meta_description_left, tv_meta_url_left);
            }
        }

        /**
         * A null meta hides the preview block. Otherwise the texts are set and the image is
         * cleared first, so a recycled row does not keep its previous picture. A cached image file
         * is shown at once; a missing one is downloaded and shown when the download finishes.
         */
        private void bindMeta(Message.Meta meta, View layout, ImageView image, TextView title, TextView description, TextView url) {
            layout.setVisibility(meta == null ? View.GONE : View.VISIBLE);
            if (meta == null) {
                return;
            }
            title.setText(meta.getTitle());
            description.setText(meta.getDescription());
            url.setText(meta.getUrl());
            image.setImageDrawable(null);
            if (meta.getImage() != null) {
                File file = activity.cacheFile(meta.getImage());
                if (file.exists()) {
                    showImage(image, file);
                } else {
                    activity.download(meta.getImage(), file, () -> showImage(image, file));
                }
            }
        }

        /**
         * Tapping a text message retries it only when it is marked failed.
         */
        void onMessageClicked() {
            resend();
        }
    }

    class ViewHolderMultimedia extends MessageHolder {

        LinearLayout message_width_change_layout_left_outer, message_width_change_layout_right_outer, message_layout_resend_click_right;
        RelativeLayout message_width_change_layout_left_inner, message_width_change_layout_right_inner;
        ImageView imageView_message_left, imageView_download_left, imageView_message_right, imageView_download_right;
        ProgressBar progress_bar_left, progress_bar_right;
        FloatingActionButton fab_doodle_left, fab_doodle_right;
        /**
         * Cache file for the bound message's URL. bind sets it, and the click handlers below use
         * it.
         */
        private File file;

        ViewHolderMultimedia(View itemView) {
            super(itemView);
        }

        /**
         * Shows the cached image if the file exists, and otherwise the download icon. The doodle
         * button appears only once the file exists. The progress bar is always hidden again on
         * bind.
         */
        @Override
        void bind(Message message) {
            super.bind(message);
            file = activity.cacheFile(message.getUrl());
            boolean own = isOwn(message);
            boolean downloaded = file.exists();
            ImageView image = own ? imageView_message_right : imageView_message_left;
            image.setImageDrawable(null);
            if (downloaded) {
                showImage(image, file);
            }
            (own ? imageView_download_right : imageView_download_left).setVisibility(downloaded ? View.GONE : View.VISIBLE);
            (own ? progress_bar_right : progress_bar_left).setVisibility(View.GONE);
            (own ? fab_doodle_right : fab_doodle_left).setVisibility(downloaded ? View.VISIBLE : View.GONE);
        }

        /**
         * Returns early when the file already exists. Otherwise it swaps the download icon for a
         * progress bar and asks for a rebind of this row when the download ends. That bind hides
         * the progress bar and shows the image, or shows the download icon again if the file is
         * still missing.
         */
        private void download(ProgressBar progress, ImageView downloadIcon) {
            if (file.exists()) {
                return;
            }
            downloadIcon.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            // The position is read when the download completes, not when the user tapped.
            activity.download(message.getUrl(), file, () -> notifyItemChanged(getBindingAdapterPosition()));
        }

        void onImageDownloadLeftClicked() {
            download(progress_bar_left, imageView_download_left);
        }

        void onImageDownloadRightClicked() {
            download(progress_bar_right, imageView_download_right);
        }

        void onResendClicked() {
            resend();
        }

        /**
         * Editing needs the local file, so a tap before the download finishes does nothing.
         */
        void onDoodleOptionClicked() {
            if (file.exists()) {
                activity.doodle(file);
            }
        }
    }
}
