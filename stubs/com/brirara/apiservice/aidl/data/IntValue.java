/*
 * Stand-in for the payment device vendor SDK parcelable IntValue (com.brirara.apiservice): one int,
 * compared by value.
 */
package com.brirara.apiservice.aidl.data;

public class IntValue {
    private int data;

    public IntValue() {
    }

    public IntValue(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntValue && ((IntValue) o).data == data;
    }

    @Override
    public int hashCode() {
        return data;
    }
}
