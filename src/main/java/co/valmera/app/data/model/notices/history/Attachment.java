/*
 * Uploaded file reference: upload returns one, addAttachment sends one, and the chat reads its
 * url.
 */
package co.valmera.app.data.model.notices.history;

public class Attachment {

    private int id;
    private String name;
    private String url;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
}
