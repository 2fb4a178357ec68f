/*
 * Carries one string across a Parcel, created through CREATOR or refreshed in place by
 * readFromParcel.
 */
package titan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

public class StringWrapper implements Parcelable {

    public String value;

    /**
     * The default is null, and a null string makes the round trip through writeString and
     * readString as null.
     */
    public StringWrapper() { value = null; }
    public StringWrapper(String value) { this.value = value; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Parcelable.Creator<StringWrapper> CREATOR = new Parcelable.Creator<StringWrapper>() {
        public StringWrapper createFromParcel(Parcel source) {
            StringWrapper b = new StringWrapper();
            b.value = source.readString();
            return b;
        }
        public StringWrapper[] newArray(int size) { return new StringWrapper[size]; }
    };
	
	public void readFromParcel(Parcel _reply) {
        value = _reply.readString();
	}
}
