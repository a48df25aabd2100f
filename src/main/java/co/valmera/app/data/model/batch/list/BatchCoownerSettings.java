/*
 * Holds one co-owner permission value as an int and makes it parcelable, so it can travel in
 * intents or bundles. The single int written by writeToParcel is the single int the protected
 * constructor reads back.
 */
package co.valmera.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchCoownerSettings implements Parcelable {

    private int resourceManagementPermission;

    protected BatchCoownerSettings(Parcel in) {
        // Must mirror writeToParcel. A new field has to be appended at the same position in both.
        resourceManagementPermission = in.readInt();
    }

    public static final Creator<BatchCoownerSettings> CREATOR = new Creator<BatchCoownerSettings>() {
        @Override
        public BatchCoownerSettings createFromParcel(Parcel in) {
            return new BatchCoownerSettings(in);
        }

        @Override
        public BatchCoownerSettings[] newArray(int size) {
            return new BatchCoownerSettings[size];
        }
    };

    public int getResourceManagementPermission() { return resourceManagementPermission; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceManagementPermission);
    }
}
