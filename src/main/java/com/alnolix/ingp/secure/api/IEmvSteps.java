/*
 * Lets a client drive EMV transaction steps and read card and kernel data from a service that may
 * run in another process, over Android binder. Stub.asInterface gives the caller either the
 * service's own object, when both share a process, or a Proxy. The Proxy packs each call's
 * arguments into a Parcel behind the interface token and sends it with a fixed per-method code. On
 * the service side Stub.onTransact checks the token, unpacks the arguments in the same order and
 * calls the abstract method that a concrete Stub subclass implements. It then writes an exception
 * header and the result; nullable parcelables travel behind a 1/0 presence int, and Proxy and Stub
 * must agree on every code and field order.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the EMV steps of the secure payment service: one method per EmvSteps step and tag getter. Timeouts and tags travel as decimal strings (null for no timeout).
 */
public interface IEmvSteps extends IInterface {
  /**
   * Across processes the service gets a new list rebuilt from the parcel. In the same process
   * Stub.asInterface returns the local object, so the implementation receives the caller's own
   * list, and any change it makes is visible to the caller. A null list stays null in both cases,
   * because writeTypedList marks it with a length of -1 and createTypedArrayList maps that back to
   * null.
   */
  void addTagsToKernel(List<PTagValue> tags) throws RemoteException;

  /**
   * Arguments go on the wire in this order: cvmAccepted as an int, the two nullable parcelables
   * each behind a presence int, the timeout string, then the callback as a binder reference.
   * Because only a reference is sent, calls the service makes on onCdcvmReSelection run in the
   * process that supplied it.
   */
  PCvmResult cardholderVerification(boolean cvmAccepted, PPinEntryStatus pinEntryStatus, PPinVerifyResult offlinePinVerifyResult, String cdcvmDetectionTimeout, IOnCdcvmReSelection onCdcvmReSelection) throws RemoteException;

  /**
   * Both script lists are sent with writeStringList, which keeps a null list as null and keeps
   * null entries inside a list. The service therefore sees the same shape the caller built, as new
   * lists when the call crosses processes.
   */
  PCompletionResult completion(String onlineAuthorizationResult, String issuerAuthenticationData, List<String> issuerScriptsBefore, List<String> issuerScriptsAfter) throws RemoteException;

  /**
   * A null aid is allowed: the Proxy then writes a single 0 int in place of the parcelable, and
   * the Stub passes null on without calling PAid.CREATOR.
   */
  PFinalSelectResult finalSelect(PAid aid) throws RemoteException;

  /**
   * Across processes the caller receives a new array built from the reply, so it owns that array.
   * In the same process it receives the exact array the implementation returned, with no copy, so
   * it shares that array with the implementation.
   */
  byte[] getApplicationCryptogram() throws RemoteException;

  String getApplicationCurrencyCode() throws RemoteException;

  String getApplicationExpirationDate() throws RemoteException;

  String getApplicationLabelName() throws RemoteException;

  String getApplicationPreferredName() throws RemoteException;

  PActionAnalysisResult getCardActionAnalysisResult() throws RemoteException;

  String getCardholderName() throws RemoteException;

  String getCid() throws RemoteException;

  byte[] getCvmList() throws RemoteException;

  byte[] getCvmResults() throws RemoteException;

  String getIssuerCountryCode() throws RemoteException;

  /**
   * Parcelable results like PPan are rebuilt by their CREATOR when they cross processes. A null
   * result is sent as one 0 int after the exception header. For example, getPan returning null
   * produces a reply of just that header and 0, and the Proxy returns null without touching
   * PPan.CREATOR.
   */
  PPan getPan() throws RemoteException;

  String getPanExpiryDate() throws RemoteException;

  String getPanSequenceNumber() throws RemoteException;

  String getPinTryCounter() throws RemoteException;

  PPosEntryMode getPosEntryMode() throws RemoteException;

  PAid getSelectedAid() throws RemoteException;

  String getServiceCode() throws RemoteException;

  /**
   * The tag crosses as a full 64-bit long through writeLong and readLong, so no bits are lost. The
   * reply is a byte array, and it is null when the implementation returns null.
   */
  byte[] getTagFromKernel(long tag) throws RemoteException;

  /**
   * Unlike getTagFromKernel, tags here are strings and the answer is a list of PTagValue. An empty
   * request list arrives as an empty list and a null one as null. Null elements in the returned
   * list survive, because writeTypedList flags each element.
   */
  List<PTagValue> getTagsFromKernel(List<String> tags) throws RemoteException;

  PActionAnalysisResult getTerminalActionAnalysisResult() throws RemoteException;

  PTrack2EquivalentData getTrack2EquivalentData() throws RemoteException;

  String getTransactionDate() throws RemoteException;

  String getTransactionTime() throws RemoteException;

  byte[] getTsi() throws RemoteException;

  byte[] getTvr() throws RemoteException;

  PRiskManagementResult riskManagement() throws RemoteException;

  /**
   * Calls with no arguments still send the interface token, so the service side can refuse a
   * parcel that names a different interface before running the step.
   */
  PSelectionResult startSelection() throws RemoteException;

  /**
   * amount, otherAmount and aidForReselect may each be null and carry a presence int;
   * sequenceCounter has none, so 0 is sent as a plain value. With amount set and both others null,
   * the data parcel holds: token, 1, amount fields, transactionType, date, time, sequenceCounter,
   * 0, additionalData, 0.
   */
  PStartTransactionResult startTransaction(PAmount amount, String transactionType, String date, String time, int sequenceCounter, PAmount otherAmount, List<PTagValue> additionalData, PAid aidForReselect) throws RemoteException;

  /**
   * Although it returns nothing, the Proxy waits for the reply and reads its exception header, so
   * a failure reported by the service surfaces here as a thrown exception.
   */
  void stopTransaction() throws RemoteException;

  /**
   * writeString and readString keep null, so a null detectionTimeout reaches the service as null
   * rather than as text.
   */
  PTapForScriptsResult tapForScripts(String detectionTimeout) throws RemoteException;

  /**
   * Both amounts use the presence-int form and may be null independently. The tag list follows
   * them, and the Stub reads the three values back in this order.
   */
  PUpdateTransactionDataResult updateTransactionData(PAmount amount, PAmount otherAmount, List<PTagValue> additionalData) throws RemoteException;

  /** Default implementation for IEmvSteps: every method does nothing and returns null, 0 or false. */
  class Default implements IEmvSteps {
    @Override
    public void addTagsToKernel(List<PTagValue> tags) throws RemoteException {}

    @Override
    public PCvmResult cardholderVerification(boolean cvmAccepted, PPinEntryStatus pinEntryStatus, PPinVerifyResult offlinePinVerifyResult, String cdcvmDetectionTimeout, IOnCdcvmReSelection onCdcvmReSelection) throws RemoteException {
      return null;
    }

    @Override
    public PCompletionResult completion(String onlineAuthorizationResult, String issuerAuthenticationData, List<String> issuerScriptsBefore, List<String> issuerScriptsAfter) throws RemoteException {
      return null;
    }

    @Override
    public PFinalSelectResult finalSelect(PAid aid) throws RemoteException {
      return null;
    }

    @Override
    public byte[] getApplicationCryptogram() throws RemoteException {
      return null;
    }

    @Override
    public String getApplicationCurrencyCode() throws RemoteException {
      return null;
    }

    @Override
    public String getApplicationExpirationDate() throws RemoteException {
      return null;
    }

    @Override
    public String getApplicationLabelName() throws RemoteException {
      return null;
    }

    @Override
    public String getApplicationPreferredName() throws RemoteException {
      return null;
    }

    @Override
    public PActionAnalysisResult getCardActionAnalysisResult() throws RemoteException {
      return null;
    }

    @Override
    public String getCardholderName() throws RemoteException {
      return null;
    }

    @Override
    public String getCid() throws RemoteException {
      return null;
    }

    @Override
    public byte[] getCvmList() throws RemoteException {
      return null;
    }

    @Override
    public byte[] getCvmResults() throws RemoteException {
      return null;
    }

    @Override
    public String getIssuerCountryCode() throws RemoteException {
      return null;
    }

    @Override
    public PPan getPan() throws RemoteException {
      return null;
    }

    @Override
    public String getPanExpiryDate() throws RemoteException {
      return null;
    }

    @Override
    public String getPanSequenceNumber() throws RemoteException {
      return null;
    }

    @Override
    public String getPinTryCounter() throws RemoteException {
      return null;
    }

    @Override
    public PPosEntryMode getPosEntryMode() throws RemoteException {
      return null;
    }

    @Override
    public PAid getSelectedAid() throws RemoteException {
      return null;
    }

    @Override
    public String getServiceCode() throws RemoteException {
      return null;
    }

    @Override
    public byte[] getTagFromKernel(long tag) throws RemoteException {
      return null;
    }

    @Override
    public List<PTagValue> getTagsFromKernel(List<String> tags) throws RemoteException {
      return null;
    }

    @Override
    public PActionAnalysisResult getTerminalActionAnalysisResult() throws RemoteException {
      return null;
    }

    @Override
    public PTrack2EquivalentData getTrack2EquivalentData() throws RemoteException {
      return null;
    }

    @Override
    public String getTransactionDate() throws RemoteException {
      return null;
    }

    @Override
    public String getTransactionTime() throws RemoteException {
      return null;
    }

    @Override
    public byte[] getTsi() throws RemoteException {
      return null;
    }

    @Override
    public byte[] getTvr() throws RemoteException {
      return null;
    }

    @Override
    public PRiskManagementResult riskManagement() throws RemoteException {
      return null;
    }

    @Override
    public PSelectionResult startSelection() throws RemoteException {
      return null;
    }

    @Override
    public PStartTransactionResult startTransaction(PAmount amount, String transactionType, String date, String time, int sequenceCounter, PAmount otherAmount, List<PTagValue> additionalData, PAid aidForReselect) throws RemoteException {
      return null;
    }

    @Override
    public void stopTransaction() throws RemoteException {}

    @Override
    public PTapForScriptsResult tapForScripts(String detectionTimeout) throws RemoteException {
      return null;
    }

    @Override
    public PUpdateTransactionDataResult updateTransactionData(PAmount amount, PAmount otherAmount, List<PTagValue> additionalData) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      // A null binder means no remote object backs this implementation; handing that binder to
      // Stub.asInterface gives null, not a Proxy.
      return null;
    }
  }

  /** Stub implementation for IEmvSteps. */
  abstract class Stub extends Binder implements IEmvSteps {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IEmvSteps";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_addTagsToKernel = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * With FIRST_CALL_TRANSACTION equal to 1, this code is 2 and the codes end at 36 for
     * updateTransactionData. All of them lie inside the range set aside for user calls, so none
     * clashes with framework codes such as INTERFACE_TRANSACTION.
     */
    static final int TRANSACTION_cardholderVerification = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_completion = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_finalSelect = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getApplicationCryptogram = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getApplicationCurrencyCode = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_getApplicationExpirationDate = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_getApplicationLabelName = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_getApplicationPreferredName = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_getCardActionAnalysisResult = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_getCardholderName = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_getCid = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_getCvmList = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_getCvmResults = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_getIssuerCountryCode = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_getPan = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_getPanExpiryDate = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_getPanSequenceNumber = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_getPinTryCounter = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_getPosEntryMode = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_getSelectedAid = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_getServiceCode = IBinder.FIRST_CALL_TRANSACTION + 21;
    static final int TRANSACTION_getTagFromKernel = IBinder.FIRST_CALL_TRANSACTION + 22;
    static final int TRANSACTION_getTagsFromKernel = IBinder.FIRST_CALL_TRANSACTION + 23;
    static final int TRANSACTION_getTerminalActionAnalysisResult = IBinder.FIRST_CALL_TRANSACTION + 24;
    static final int TRANSACTION_getTrack2EquivalentData = IBinder.FIRST_CALL_TRANSACTION + 25;
    static final int TRANSACTION_getTransactionDate = IBinder.FIRST_CALL_TRANSACTION + 26;
    static final int TRANSACTION_getTransactionTime = IBinder.FIRST_CALL_TRANSACTION + 27;
    static final int TRANSACTION_getTsi = IBinder.FIRST_CALL_TRANSACTION + 28;
    static final int TRANSACTION_getTvr = IBinder.FIRST_CALL_TRANSACTION + 29;
    static final int TRANSACTION_riskManagement = IBinder.FIRST_CALL_TRANSACTION + 30;
    static final int TRANSACTION_startSelection = IBinder.FIRST_CALL_TRANSACTION + 31;
    static final int TRANSACTION_startTransaction = IBinder.FIRST_CALL_TRANSACTION + 32;
    static final int TRANSACTION_stopTransaction = IBinder.FIRST_CALL_TRANSACTION + 33;
    static final int TRANSACTION_tapForScripts = IBinder.FIRST_CALL_TRANSACTION + 34;
    static final int TRANSACTION_updateTransactionData = IBinder.FIRST_CALL_TRANSACTION + 35;

    /**
     * attachInterface records this object under DESCRIPTOR, which is what lets queryLocalInterface
     * in asInterface find it when the binder lives in the caller's process. Without it, every
     * caller, local ones too, would get a Proxy and pay for parceling.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IEmvSteps, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IEmvSteps asInterface(IBinder obj) {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // use.
      if (obj == null) {
        return null;
      }
      // queryLocalInterface answers with the object registered by attachInterface only for a local
      // binder with a matching descriptor. For a remote binder it gives null, the instanceof test
      // fails, and a Proxy is built.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IEmvSteps) {
        return (IEmvSteps) iin;
      }
      // A new Proxy is made on each call. It holds only the binder, so several Proxies over one
      // binder all reach the same service object.
      return new IEmvSteps.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // The code chooses the method. Each handled case returns true, so the framework treats the
      // call as consumed and sends the reply.
      switch (code) {
        // Descriptor queries are answered with the bare string and no exception header, since the
        // framework reads this reply as a single string.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_addTagsToKernel: {
          // enforceInterface reads the token the Proxy wrote with writeInterfaceToken and throws
          // SecurityException when it differs from DESCRIPTOR, so a parcel built for another
          // interface never reaches the implementation. Every case starts with this step.
          data.enforceInterface(DESCRIPTOR);
          // Reading PTagValue items here mirrors the Proxy's writeTypedList; the resulting list
          // belongs to the implementation.
          List<PTagValue> _arg0 = data.createTypedArrayList(PTagValue.CREATOR);
          this.addTagsToKernel(_arg0);
          // The header is written only after the call returns, and the Proxy's readException
          // consumes it before reading anything else.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cardholderVerification: {
          data.enforceInterface(DESCRIPTOR);
          // Any non-zero int counts as true. The Proxy writes exactly 1 or 0, so true goes out as
          // 1 and comes back as true.
          boolean _arg0 = (0 != data.readInt());
          // The leading int is the presence flag: 0 means the Proxy sent null and no
          // PPinEntryStatus fields follow. CREATOR is then skipped, which keeps the following
          // reads aligned.
          PPinEntryStatus _arg1 = (0 != data.readInt()) ? PPinEntryStatus.CREATOR.createFromParcel(data) : null;
          PPinVerifyResult _arg2 = (0 != data.readInt()) ? PPinVerifyResult.CREATOR.createFromParcel(data) : null;
          String _arg3 = data.readString();
          // readStrongBinder returns the reference the Proxy wrote, or null for a null callback.
          // IOnCdcvmReSelection.Stub.asInterface then turns it into the callback type the
          // implementation receives.
          IOnCdcvmReSelection _arg4 = IOnCdcvmReSelection.Stub.asInterface(data.readStrongBinder());
          PCvmResult _result = this.cardholderVerification(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          // The result layout is 1 followed by the parcelable's fields, or a lone 0 for null,
          // which is exactly what the Proxy's presence check reads.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_completion: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          String _arg1 = data.readString();
          // The two lists are read in the order they were written. Swapping the Proxy's two
          // writeStringList calls would hand issuerScriptsBefore the after-scripts with no error.
          List<String> _arg2 = data.createStringArrayList();
          List<String> _arg3 = data.createStringArrayList();
          PCompletionResult _result = this.completion(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_finalSelect: {
          data.enforceInterface(DESCRIPTOR);
          // This uses the same presence-flag decoding as the other nullable parcelables; a 0 flag
          // gives the implementation a null aid.
          PAid _arg0 = (0 != data.readInt()) ? PAid.CREATOR.createFromParcel(data) : null;
          PFinalSelectResult _result = this.finalSelect(_arg0);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getApplicationCryptogram: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.getApplicationCryptogram();
          reply.writeNoException();
          // writeByteArray writes the length then the bytes, or -1 for null, so the Proxy can tell
          // an empty array from a missing one.
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getApplicationCurrencyCode: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getApplicationCurrencyCode();
          reply.writeNoException();
          // writeString keeps null, so a getter with nothing to report can return null and the
          // caller receives null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getApplicationExpirationDate: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getApplicationExpirationDate();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getApplicationLabelName: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getApplicationLabelName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getApplicationPreferredName: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getApplicationPreferredName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getCardActionAnalysisResult: {
          data.enforceInterface(DESCRIPTOR);
          PActionAnalysisResult _result = this.getCardActionAnalysisResult();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getCardholderName: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getCardholderName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getCid: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getCid();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getCvmList: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.getCvmList();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getCvmResults: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.getCvmResults();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getIssuerCountryCode: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getIssuerCountryCode();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPan: {
          data.enforceInterface(DESCRIPTOR);
          PPan _result = this.getPan();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getPanExpiryDate: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getPanExpiryDate();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPanSequenceNumber: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getPanSequenceNumber();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPinTryCounter: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getPinTryCounter();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPosEntryMode: {
          data.enforceInterface(DESCRIPTOR);
          PPosEntryMode _result = this.getPosEntryMode();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getSelectedAid: {
          data.enforceInterface(DESCRIPTOR);
          PAid _result = this.getSelectedAid();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getServiceCode: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getServiceCode();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getTagFromKernel: {
          data.enforceInterface(DESCRIPTOR);
          // readLong takes the eight bytes that writeLong put down, so the whole tag value reaches
          // getTagFromKernel.
          long _arg0 = data.readLong();
          byte[] _result = this.getTagFromKernel(_arg0);
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getTagsFromKernel: {
          data.enforceInterface(DESCRIPTOR);
          List<String> _arg0 = data.createStringArrayList();
          List<PTagValue> _result = this.getTagsFromKernel(_arg0);
          reply.writeNoException();
          // writeTypedList writes the size, then a presence int plus fields for each element, so
          // both a null list and null elements survive to the Proxy.
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getTerminalActionAnalysisResult: {
          data.enforceInterface(DESCRIPTOR);
          PActionAnalysisResult _result = this.getTerminalActionAnalysisResult();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getTrack2EquivalentData: {
          data.enforceInterface(DESCRIPTOR);
          PTrack2EquivalentData _result = this.getTrack2EquivalentData();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getTransactionDate: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getTransactionDate();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getTransactionTime: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getTransactionTime();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getTsi: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.getTsi();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getTvr: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.getTvr();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_riskManagement: {
          data.enforceInterface(DESCRIPTOR);
          PRiskManagementResult _result = this.riskManagement();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_startSelection: {
          data.enforceInterface(DESCRIPTOR);
          PSelectionResult _result = this.startSelection();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_startTransaction: {
          data.enforceInterface(DESCRIPTOR);
          // The eight arguments are read in the Proxy's write order: amount, three strings, the
          // counter, otherAmount, the tag list, then aidForReselect. One misplaced read would
          // shift every later field.
          PAmount _arg0 = (0 != data.readInt()) ? PAmount.CREATOR.createFromParcel(data) : null;
          String _arg1 = data.readString();
          String _arg2 = data.readString();
          String _arg3 = data.readString();
          // The counter has no presence flag, since an int cannot be null; any value, zero and
          // negatives included, passes through unchanged.
          int _arg4 = data.readInt();
          PAmount _arg5 = (0 != data.readInt()) ? PAmount.CREATOR.createFromParcel(data) : null;
          List<PTagValue> _arg6 = data.createTypedArrayList(PTagValue.CREATOR);
          PAid _arg7 = (0 != data.readInt()) ? PAid.CREATOR.createFromParcel(data) : null;
          PStartTransactionResult _result = this.startTransaction(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_stopTransaction: {
          data.enforceInterface(DESCRIPTOR);
          this.stopTransaction();
          // Void methods write only the header, and the Proxy reads nothing after readException.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_tapForScripts: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          PTapForScriptsResult _result = this.tapForScripts(_arg0);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_updateTransactionData: {
          data.enforceInterface(DESCRIPTOR);
          // Both amounts are decoded independently, so either one can be null while the other is
          // present.
          PAmount _arg0 = (0 != data.readInt()) ? PAmount.CREATOR.createFromParcel(data) : null;
          PAmount _arg1 = (0 != data.readInt()) ? PAmount.CREATOR.createFromParcel(data) : null;
          List<PTagValue> _arg2 = data.createTypedArrayList(PTagValue.CREATOR);
          PUpdateTransactionDataResult _result = this.updateTransactionData(_arg0, _arg1, _arg2);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
          // Codes not handled above go to Binder.onTransact, which serves the framework's own
          // transactions and returns false for any other code.
          return super.onTransact(code, data, reply, flags);
      }
    }

    /**
     * Client-side IEmvSteps: each method turns one call into one two-way transaction on mRemote
     * and rebuilds the result from the reply. It keeps no state besides the binder, and every call
     * uses its own pair of parcels, so calls on different threads share no parcel.
     */
    private static class Proxy implements IEmvSteps {
      /**
       * Binder of the service side. transact on it blocks the calling thread until the service has
       * replied, because every call passes flag 0.
       */
      private final IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      /**
       * Not declared by IEmvSteps; it returns the same descriptor the Stub enforces.
       */
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void addTagsToKernel(List<PTagValue> tags) throws RemoteException {
        // Parcel.obtain takes both parcels from a shared pool. The finally block recycles them
        // even when transact or readException throws, and they must not be touched after that.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The token must be the first thing written, because enforceInterface on the service
          // side reads it before any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(tags);
          // Flag 0 makes this a two-way call, so even this void method waits for the service and
          // can learn of its failure.
          mRemote.transact(Stub.TRANSACTION_addTagsToKernel, _data, _reply, 0);
          // readException rethrows an exception the service reported in the reply header, and
          // otherwise just moves past that header.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public PCvmResult cardholderVerification(boolean cvmAccepted, PPinEntryStatus pinEntryStatus, PPinVerifyResult offlinePinVerifyResult, String cdcvmDetectionTimeout, IOnCdcvmReSelection onCdcvmReSelection) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PCvmResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Booleans go out as 1 or 0, and the other side decodes them by testing for non-zero.
          _data.writeInt(cvmAccepted ? 1 : 0);
          if (pinEntryStatus != null) {
            _data.writeInt(1);
            pinEntryStatus.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (offlinePinVerifyResult != null) {
            _data.writeInt(1);
            offlinePinVerifyResult.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // A null timeout is written as a null string and arrives as null.
          _data.writeString(cdcvmDetectionTimeout);
          // Only a reference to the callback's binder crosses. A null callback is written as a
          // null binder, which the Stub maps back to null.
          _data.writeStrongBinder(onCdcvmReSelection != null ? onCdcvmReSelection.asBinder() : null);
          mRemote.transact(Stub.TRANSACTION_cardholderVerification, _data, _reply, 0);
          _reply.readException();
          // The result is read after readException because the reply starts with the exception
          // header; a 0 flag yields null.
          _result = (0 != _reply.readInt()) ? PCvmResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PCompletionResult completion(String onlineAuthorizationResult, String issuerAuthenticationData, List<String> issuerScriptsBefore, List<String> issuerScriptsAfter) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PCompletionResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(onlineAuthorizationResult);
          _data.writeString(issuerAuthenticationData);
          // The order of these two writes decides which list the service treats as before and
          // which as after.
          _data.writeStringList(issuerScriptsBefore);
          _data.writeStringList(issuerScriptsAfter);
          mRemote.transact(Stub.TRANSACTION_completion, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PCompletionResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PFinalSelectResult finalSelect(PAid aid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PFinalSelectResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null aid becomes a single 0 int. Otherwise a 1 precedes the aid's own fields, so the
          // Stub knows to call PAid.CREATOR.
          if (aid != null) {
            _data.writeInt(1);
            aid.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_finalSelect, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PFinalSelectResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getApplicationCryptogram() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getApplicationCryptogram, _data, _reply, 0);
          _reply.readException();
          // createByteArray builds a new array from the reply, or returns null when the service
          // wrote null.
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getApplicationCurrencyCode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getApplicationCurrencyCode, _data, _reply, 0);
          _reply.readException();
          // readString returns null when the service sent null, so callers must handle a missing
          // value.
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getApplicationExpirationDate() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getApplicationExpirationDate, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getApplicationLabelName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getApplicationLabelName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getApplicationPreferredName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getApplicationPreferredName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PActionAnalysisResult getCardActionAnalysisResult() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PActionAnalysisResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCardActionAnalysisResult, _data, _reply, 0);
          _reply.readException();
          // getCardActionAnalysisResult and getTerminalActionAnalysisResult return the same type
          // but use different codes, so each reaches its own implementation method.
          _result = (0 != _reply.readInt()) ? PActionAnalysisResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getCardholderName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCardholderName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getCid() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCid, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getCvmList() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCvmList, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getCvmResults() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCvmResults, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getIssuerCountryCode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getIssuerCountryCode, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PPan getPan() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PPan _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPan, _data, _reply, 0);
          _reply.readException();
          // A 0 flag means the service returned null, and null is returned without calling
          // PPan.CREATOR.
          _result = (0 != _reply.readInt()) ? PPan.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getPanExpiryDate() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPanExpiryDate, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getPanSequenceNumber() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPanSequenceNumber, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getPinTryCounter() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPinTryCounter, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PPosEntryMode getPosEntryMode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PPosEntryMode _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPosEntryMode, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PPosEntryMode.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PAid getSelectedAid() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PAid _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSelectedAid, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PAid.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getServiceCode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getServiceCode, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getTagFromKernel(long tag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The tag is written as a full long, matching the Stub's readLong.
          _data.writeLong(tag);
          mRemote.transact(Stub.TRANSACTION_getTagFromKernel, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public List<PTagValue> getTagsFromKernel(List<String> tags) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<PTagValue> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeStringList keeps null and empty lists distinct, and the Stub reads them back with
          // createStringArrayList.
          _data.writeStringList(tags);
          mRemote.transact(Stub.TRANSACTION_getTagsFromKernel, _data, _reply, 0);
          _reply.readException();
          // createTypedArrayList rebuilds each PTagValue through its CREATOR, giving the caller a
          // new list; a size of -1 in the reply yields null.
          _result = _reply.createTypedArrayList(PTagValue.CREATOR);
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PActionAnalysisResult getTerminalActionAnalysisResult() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PActionAnalysisResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTerminalActionAnalysisResult, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PActionAnalysisResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PTrack2EquivalentData getTrack2EquivalentData() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PTrack2EquivalentData _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTrack2EquivalentData, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PTrack2EquivalentData.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getTransactionDate() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTransactionDate, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getTransactionTime() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTransactionTime, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getTsi() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTsi, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getTvr() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTvr, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PRiskManagementResult riskManagement() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PRiskManagementResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_riskManagement, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PRiskManagementResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PSelectionResult startSelection() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PSelectionResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_startSelection, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PSelectionResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PStartTransactionResult startTransaction(PAmount amount, String transactionType, String date, String time, int sequenceCounter, PAmount otherAmount, List<PTagValue> additionalData, PAid aidForReselect) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PStartTransactionResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Presence flags are written for amount, otherAmount and aidForReselect only. The Stub
          // reads the fields in this exact order, so inserting or moving a write here needs the
          // same change in onTransact.
          if (amount != null) {
            _data.writeInt(1);
            amount.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeString(transactionType);
          _data.writeString(date);
          _data.writeString(time);
          // sequenceCounter is written as a bare int with no flag, so a value of 0 is a real
          // counter, not a null marker.
          _data.writeInt(sequenceCounter);
          if (otherAmount != null) {
            _data.writeInt(1);
            otherAmount.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // additionalData follows the counter and otherAmount. A null list is sent as length -1
          // and reaches the service as null.
          _data.writeTypedList(additionalData);
          if (aidForReselect != null) {
            _data.writeInt(1);
            aidForReselect.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_startTransaction, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PStartTransactionResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void stopTransaction() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Even with no arguments or result, this call waits for the reply and readException can
          // throw, so the caller learns if stopping failed on the service side.
          mRemote.transact(Stub.TRANSACTION_stopTransaction, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public PTapForScriptsResult tapForScripts(String detectionTimeout) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PTapForScriptsResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The timeout is the only argument and is sent as a string, with null allowed.
          _data.writeString(detectionTimeout);
          mRemote.transact(Stub.TRANSACTION_tapForScripts, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PTapForScriptsResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PUpdateTransactionDataResult updateTransactionData(PAmount amount, PAmount otherAmount, List<PTagValue> additionalData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PUpdateTransactionDataResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if (amount != null) {
            _data.writeInt(1);
            amount.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (otherAmount != null) {
            _data.writeInt(1);
            otherAmount.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // The tag list comes after both amounts, matching the Stub's read order of amount,
          // otherAmount, additionalData.
          _data.writeTypedList(additionalData);
          mRemote.transact(Stub.TRANSACTION_updateTransactionData, _data, _reply, 0);
          _reply.readException();
          // A 0 flag after the header gives null; otherwise PUpdateTransactionDataResult.CREATOR
          // rebuilds a new result object.
          _result = (0 != _reply.readInt()) ? PUpdateTransactionDataResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }
  }
}
