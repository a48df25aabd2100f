/*
 * Carries a batch's id, code, owner id and owner premium status, and can cross Android component
 * boundaries as a Parcel. Apart from the parcel constructor, nothing in this class assigns the
 * fields. writeToParcel must therefore write them in exactly the order the constructor reads them
 * back.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchBaseModel implements Parcelable {

    private int batchId;
    private String batchCode;
    private int ownerId;
    private int ownerPremiumStatus;

    /**
     * Reads int, string, int, int in turn. Adding or reordering a field means changing this and
     * writeToParcel together, or values land in the wrong fields.
     */
    protected BatchBaseModel(Parcel in) {
        batchId = in.readInt();
        batchCode = in.readString();
        ownerId = in.readInt();
        ownerPremiumStatus = in.readInt();
    }

    public static final Creator<BatchBaseModel> CREATOR = new Creator<BatchBaseModel>() {
        @Override
        public BatchBaseModel createFromParcel(Parcel in) {
            return new BatchBaseModel(in);
        }

        @Override
        public BatchBaseModel[] newArray(int size) {
            return new BatchBaseModel[size];
        }
    };

    public int getBatchId() { return batchId; }
    public String getBatchCode() { return batchCode; }
    public int getOwnerId() { return ownerId; }
    public int getOwnerPremiumStatus() { return ownerPremiumStatus; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(batchCode);
        dest.writeInt(ownerId);
        dest.writeInt(ownerPremiumStatus);
    }
}
