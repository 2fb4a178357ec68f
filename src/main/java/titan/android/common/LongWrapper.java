/*
 * Carries one long across a Parcel, created through CREATOR or refreshed in place with
 * readFromParcel.
 */
package titan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

public class LongWrapper implements Parcelable{
	
	public long value;
	
	public LongWrapper() { value = 0; }
    public LongWrapper(long value) { this.value = value; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        // Written as a long, so readers must use readLong, as both read paths do, to stay aligned
        // with later parcel data.
        dest.writeLong(value);
    }

    public static final Parcelable.Creator<LongWrapper> CREATOR = new Parcelable.Creator<LongWrapper>() {
        public LongWrapper createFromParcel(Parcel source) {
            LongWrapper l = new LongWrapper();
            l.value = source.readLong();
            return l;
        }
        public LongWrapper[] newArray(int size) { return new LongWrapper[size]; }
    };

	public void readFromParcel(Parcel _reply) {
		value = _reply.readLong();
	}
}
