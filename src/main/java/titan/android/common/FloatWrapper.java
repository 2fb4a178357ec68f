/*
 * Carries one float across a Parcel, created through CREATOR or refreshed in place with
 * readFromParcel.
 */
package titan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatWrapper implements Parcelable {
	
	public float value;
	
	public FloatWrapper() { value = 0; }
    /**
     * The long argument is converted to float, so large values round; for example, 16777217 is
     * stored as 16777216.
     */
    public FloatWrapper(long value) { this.value = value; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
    	dest.writeFloat(value);
    }

    public static final Parcelable.Creator<FloatWrapper> CREATOR = new Parcelable.Creator<FloatWrapper>() {
        public FloatWrapper createFromParcel(Parcel source) {
            FloatWrapper l = new FloatWrapper();
            l.value = source.readFloat();
            return l;
        }
        public FloatWrapper[] newArray(int size) { return new FloatWrapper[size]; }
    };
    
	/**
	 * Reads the same single float that writeToParcel writes.
	 */
	public void readFromParcel(Parcel _reply) {
		value = _reply.readFloat();
	}
}
