/*
 * Stand-in for the payment device vendor SDK parcelable BytesValue (com.brirara.apiservice): an
 * output holder for bytes.
 */
package com.brirara.apiservice.aidl.data;

public class BytesValue {
    private byte[] data;

    public BytesValue() {
    }

    public BytesValue(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
