/*
 * One video entry with id, key, name, link and an int hidden flag. getVideo fetches one entry by
 * key, and getResources returns them as lists.
 */
package co.valmera.app.data.model.resources;

public class ResourceItem {

    private int id;
    private String key;
    private String name;
    private String link;
    private int isHidden;

    public int getId() { return id; }
    public String getKey() { return key; }
    public String getName() { return name; }
    public String getLink() { return link; }
    public int getIsHidden() { return isHidden; }
}
