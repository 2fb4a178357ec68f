/*
 * Carries a byte array and its length across a Parcel: len is written first, then the array with
 * Parcel's own length prefix, and both CREATOR and readFromParcel read it back the same way.
 */
package titan.android.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteArrayWrapper implements Parcelable {

    public int len = 0;
    public byte[] data = null;

    public ByteArrayWrapper() { len = 0; data = null; }
    public ByteArrayWrapper(byte[] data) { len = (data == null ? 0 : data.length); this.data = data; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(len);
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<ByteArrayWrapper> CREATOR = new Parcelable.Creator<ByteArrayWrapper>() {
        public ByteArrayWrapper createFromParcel(Parcel source) {
            ByteArrayWrapper b = new ByteArrayWrapper();
            b.len = source.readInt();
            // A positive len sizes the array, and readByteArray needs the written array to have
            // that same length; otherwise the single int Parcel wrote for an empty or null array
            // is consumed and data stays null.
            if (b.len > 0) {
                b.data = new byte[b.len];
                source.readByteArray(b.data);
            } else {
                source.readInt();
            }
            return b;
        }
        public ByteArrayWrapper[] newArray(int size) { return new ByteArrayWrapper[size]; }
    };
	
	public void readFromParcel(Parcel _reply) {
		int inValue = _reply.readInt();
        len = inValue;
        if (len > 0) {
            data = new byte[len];
            _reply.readByteArray(data);
        } else {
            _reply.readInt();
        }
	}
}
