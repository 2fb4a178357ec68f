/*
 * Carries three strings describing a device owner (package, admin component, SHA-256 signature)
 * across Android's Parcel IPC, with CREATOR rebuilding instances from a Parcel the same way
 * writeToParcel fills one.
 */
package titan.android.systemfunction.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceOwnerSettingInfo implements Parcelable {
    public String packageName;
    public String adminComponent;
    public String signatureSHA256;

    public DeviceOwnerSettingInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every value into the wrong field.
     */
    public DeviceOwnerSettingInfo(Parcel in) {
        packageName = in.readString();
        adminComponent = in.readString();
        signatureSHA256 = in.readString();
    }

    public static final Creator<DeviceOwnerSettingInfo> CREATOR = new Creator<DeviceOwnerSettingInfo>() {
        @Override
        public DeviceOwnerSettingInfo createFromParcel(Parcel in) {
            return new DeviceOwnerSettingInfo(in);
        }

        @Override
        public DeviceOwnerSettingInfo[] newArray(int size) {
            return new DeviceOwnerSettingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares no file descriptors among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(adminComponent);
        out.writeString(signatureSHA256);
    }

    @Override
    public String toString() {
        // A null field is rendered as the text null.
        return packageName + "," + adminComponent + "," + signatureSHA256;
    }
}
