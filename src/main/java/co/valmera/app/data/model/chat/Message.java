/*
 * Chat message as exchanged with the conversation endpoints, and also built locally before
 * sending. A local message gets the device clock as createdAt and keeps id 0 until the activity
 * swaps in the server's copy.
 */
package co.valmera.app.data.model.chat;

public class Message {

    private int id;
    private int senderId;
    private String senderName;
    private String text;
    private String type;
    private String url;
    private long createdAt;
    private Meta meta;
    /**
     * transient keeps the flag out of Gson serialization, so it is purely local state that drives
     * the resend prompt.
     */
    private transient boolean failed;

    public Message(int senderId, String senderName, String text, String type, String url) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.text = text;
        this.type = type;
        this.url = url;
        // Device time at creation. The adapter uses it for the time label and for grouping
        // messages by day.
        this.createdAt = System.currentTimeMillis();
    }

    public int getId() { return id; }
    public int getSenderId() { return senderId; }
    public String getSenderName() { return senderName; }
    public String getText() { return text; }
    public String getUrl() { return url; }
    public long getCreatedAt() { return createdAt; }
    public Meta getMeta() { return meta; }
    public boolean isFailed() { return failed; }
    public void setFailed(boolean failed) { this.failed = failed; }

    /**
     * Any other type, including null, is drawn by the adapter as a text message.
     */
    public boolean isImage() {
        return "image".equals(type);
    }

    /**
     * Link preview for a text message. It is null when there is no preview, which hides the
     * preview block.
     */
    public static class Meta {

        private String image;
        private String title;
        private String description;
        private String url;

        public String getImage() { return image; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getUrl() { return url; }
    }
}
