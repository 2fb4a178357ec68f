/*
 * Carries one boolean across a Parcel as a single int, decoded either into a new object by CREATOR
 * or into an existing one by readFromParcel.
 */
package titan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanWrapper implements Parcelable {

    public boolean value;	

    public BooleanWrapper() { value = false; }
    public BooleanWrapper(boolean value) { this.value = value; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value ? 1 : 0);
    }

    public static final Parcelable.Creator<BooleanWrapper> CREATOR = new Parcelable.Creator<BooleanWrapper>() {
        public BooleanWrapper createFromParcel(Parcel source) {
            BooleanWrapper b = new BooleanWrapper();
            // Only an int equal to 1 reads as true; 0 or any other value reads as false.
            b.value = (source.readInt() == 1);
            return b;
        }
        public BooleanWrapper[] newArray(int size) { return new BooleanWrapper[size]; }
    };
	
	/**
	 * Updates this instance in place with the same decoding as CREATOR.
	 */
	public void readFromParcel(Parcel _reply) {
		int inValue = _reply.readInt();
        value = (inValue == 1);
	}

}
