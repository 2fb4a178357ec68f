/*
 * Carries one int across a Parcel, decoded into a new object by CREATOR or into an existing holder
 * by readFromParcel.
 */
package titan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegerWrapper implements Parcelable {

	public int value;
	
	/**
	 * Starts at 0, the value a holder keeps until a parcel read replaces it.
	 */
	public IntegerWrapper() { value = 0; }
    public IntegerWrapper(int value) { this.value = value; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        // One int is the whole layout, so both read paths consume exactly one readInt.
        dest.writeInt(value);
    }

    public static final Parcelable.Creator<IntegerWrapper> CREATOR = new Parcelable.Creator<IntegerWrapper>() {
        public IntegerWrapper createFromParcel(Parcel source) {
            IntegerWrapper i = new IntegerWrapper();
            i.value = source.readInt();
            return i;
        }
        public IntegerWrapper[] newArray(int size) { return new IntegerWrapper[size]; }
    };

	public void readFromParcel(Parcel _reply) {
		value = _reply.readInt();
	}
}
