/*
 * Stand-in for the payment device vendor SDK data class CVMMethod (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class CVMMethod {
    private byte cvm;

    public CVMMethod() {
    }

    public CVMMethod(byte cvm) {
        this.cvm = cvm;
    }

    public byte getCvm() {
        return cvm;
    }

    public void setCvm(byte cvm) {
        this.cvm = cvm;
    }
}
