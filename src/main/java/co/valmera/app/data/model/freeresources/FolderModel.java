/*
 * Folder record from the resource endpoints, holding an id, a display name and a list of tags.
 * Only the nested Tag is parcelable, so a whole folder cannot be written to a Parcel, only its
 * tags.
 */
package co.valmera.app.data.model.freeresources;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FolderModel {

    private int id;
    private String name;
    private ArrayList<Tag> tags;

    public int getId() { return id; }
    public String getName() { return name; }
    /**
     * Returns the live list. It is null when the JSON carried no tags.
     */
    public ArrayList<Tag> getTags() { return tags; }

    public static class Tag implements Parcelable {

        private String name;

        /**
         * Reads back the one string written by writeToParcel, so the two must stay in step.
         */
        protected Tag(Parcel in) {
            name = in.readString();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public String getName() { return name; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }
    }
}
