/*
 * Carries calls on the IRemoteService interface across a Binder connection, so a client can invoke
 * a service that lives in another process as if it were a local object. Stub.asInterface chooses
 * the path: a Stub in the same process is returned directly, and any other binder is wrapped in a
 * Proxy. Proxy packs each call's arguments into a Parcel, tags it with a fixed transaction code
 * and sends it, and Stub.onTransact unpacks the same fields in the same order and calls the local
 * implementation. _Parcel encodes nullable Parcelables for both sides, and Default answers every
 * call with nothing.
 */
package com.velrobex.watch.smart.service;

/**
 * Every method here can throw RemoteException. Through a Proxy this covers a lost connection and
 * also an exception that the remote side wrote into its reply. Methods returning ILCall hand back
 * a binder-backed object created by the implementation. Methods taking a callback send that
 * callback across as a binder, so the service can call back into the client's process later.
 */
public interface IRemoteService extends android.os.IInterface
{
  /**
   * The interface token for every transaction. Each Proxy call writes it first with
   * writeInterfaceToken, and onTransact checks it with enforceInterface before reading any
   * argument. The constructor also registers it through attachInterface, which is how
   * queryLocalInterface finds a local Stub. Changing this string on one side only makes every call
   * from the other side fail that check.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IRemoteService";
  /** Default implementation for IRemoteService. */
  public static class Default implements IRemoteService
  {
    /**
     * Every method in Default does nothing. Void methods return at once, object and ILCall results
     * are null, and boolean results are false. A caller that is handed a Default must therefore
     * handle null ILCall, WearSetting and WearDevice values and treat false as "not connected" or
     * "not executed", not as an answer from a real service.
     */
    @Override public void onLogin(java.lang.String token) throws android.os.RemoteException
    {
    }
    @Override public void onLoginOut(boolean isActive) throws android.os.RemoteException
    {
    }
    @Override public void addNetHead(java.lang.String key, java.lang.String value) throws android.os.RemoteException
    {
    }
    @Override public void upDateWearSetting(com.velrobex.watch.smart.model.WearSetting setting) throws android.os.RemoteException
    {
    }
    /**
     * Returns null rather than an empty WearSetting. Code that dereferences the result without a
     * null check fails against this implementation.
     */
    @Override public com.velrobex.watch.smart.model.WearSetting getWearSetting() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.alvivik.wear.model.WearDevice getWearDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.alvivik.wear.model.WearDevice getLastDevice() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Both connection queries report false here, so a caller polling isConnected or isConnecting
     * on a Default waits forever if it waits for true.
     */
    @Override public boolean isConnected() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isConnecting() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void connect(com.alvivik.wear.model.WearDevice device, boolean auto) throws android.os.RemoteException
    {
    }
    @Override public void bindconnect(com.alvivik.wear.model.WearDevice device, boolean auto, boolean isBondDevice) throws android.os.RemoteException
    {
    }
    /**
     * Like every ILCall-returning method in Default, this returns null. A caller that uses the
     * returned handle to track or cancel the operation must check for null first.
     */
    @Override public com.velrobex.watch.smart.service.ILCall unBondDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void disconnect(boolean auto) throws android.os.RemoteException
    {
    }
    @Override public void disconnectAnClose() throws android.os.RemoteException
    {
    }
    @Override public com.velrobex.watch.smart.service.ILCall syncWearSetting(com.velrobex.watch.smart.model.WearSetting setting, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall getAlaramLists(com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall setAlaramLists(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall syncUserData(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall syncWeather(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall switchDial(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall checkDialInstall(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall delectDial(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall getAllDialIDLists(com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall installCusDail(java.lang.String bgurl, java.lang.String thumPath, java.lang.String renderpath, com.velrobex.watch.smart.model.LeResponse response, com.velrobex.watch.smart.service.IDialCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall installDail(com.velrobex.watch.smart.model.LeResponse response, com.velrobex.watch.smart.service.IDialCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall sendData(int channel, byte[] cmd, byte[] data, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall sendFile(int model, byte[] cmd, byte[] data, java.lang.String filePath, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall findWatch(boolean isOpen) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall getDeviceBatty(com.velrobex.watch.smart.service.IBattyCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall checkNewVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall downLoadOTA(java.lang.String filePath) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall upDateOTA() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall checkNewBTVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall downLoadOTABT(java.lang.String filePath) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall upDateOTABT() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.velrobex.watch.smart.service.ILCall syncHistory(int[] types, int startDay, int endDay, com.velrobex.watch.smart.service.ISyncDataCallBack callBack) throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Reports false for any byte array, including null and empty ones, because the argument is
     * never read.
     */
    @Override public boolean isExecuted(byte[] order) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setSyncDataCallBack(com.velrobex.watch.smart.service.ISyncDataCallBack callBack) throws android.os.RemoteException
    {
    }
    @Override public void setIUnBondCallBack(com.velrobex.watch.smart.service.IUnBondCallBack callBack) throws android.os.RemoteException
    {
    }
    @Override public void setIFindWatchListener(com.velrobex.watch.smart.service.IFindWatchListener callBack) throws android.os.RemoteException
    {
    }
    @Override public void setISwitchDialListener(com.velrobex.watch.smart.service.ISwitchDialListener onSwitchDialListener) throws android.os.RemoteException
    {
    }
    @Override public void setIOTAUpdateListener(com.velrobex.watch.smart.service.IOTAUpdateListener callBack) throws android.os.RemoteException
    {
    }
    @Override public void setIOTABTUpdateListener(com.velrobex.watch.smart.service.IOTABTUpdateListener callBack) throws android.os.RemoteException
    {
    }
    @Override public void setIWearConnectCallBack(com.velrobex.watch.smart.service.IWearConnectCallBack callBack) throws android.os.RemoteException
    {
    }
    @Override public void setIBattyCallBack(com.velrobex.watch.smart.service.IBattyCallBack callBack) throws android.os.RemoteException
    {
    }
    @Override public void setIWatchReceiveCallback(com.velrobex.watch.smart.service.IWatchReceiveCallback callBack) throws android.os.RemoteException
    {
    }
    @Override public void relese() throws android.os.RemoteException
    {
    }
    /**
     * Returns null because Default is a plain object with no Binder behind it. It cannot be
     * written into a Parcel as an interface, and anything that needs its binder gets null.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IRemoteService
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder returns
      // the object itself. Without this call, asInterface would wrap even a same-process Stub in a
      // Proxy, and every call would be marshalled through Parcels for no reason.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IRemoteService asInterface(android.os.IBinder obj)
    {
      // A null binder, for example from a service connection that delivered nothing, gives a null
      // interface rather than a Proxy around null.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns an object only when the binder belongs to this process and was
      // registered with the same descriptor. The instanceof check guards against a registered
      // object that does not implement this interface.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IRemoteService))) {
        return ((com.velrobex.watch.smart.service.IRemoteService)iin);
      }
      // A remote binder, or a local one with a different descriptor, is wrapped in a new Proxy.
      // Each call to asInterface makes a new Proxy, so two results for the same binder are not the
      // same object, although both reach the same service.
      return new com.velrobex.watch.smart.service.IRemoteService.Stub.Proxy(obj);
    }
    /**
     * The Stub is its own binder, so writing it into a Parcel passes this object and the receiving
     * process gets a reference that routes calls back into onTransact here.
     */
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Entry point for every incoming transaction. The code selects the method, the data parcel
     * supplies the arguments in the order the Proxy wrote them, and the reply parcel collects an
     * exception status and then any result. It returns true for each code it handles and defers
     * any unknown code to Binder.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user call codes carry the interface token. System transactions outside
      // FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION, such as the interface query below, arrive
      // without it and skip the check. A parcel whose token differs from DESCRIPTOR is rejected
      // here, before any argument is read.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers a descriptor query with DESCRIPTOR and stops, so callers can learn which
        // interface this binder speaks without invoking any method.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        // Each case reads fields in exactly the order the matching Proxy method writes them.
        // Reading one extra or one too few field shifts every later field. writeNoException puts
        // the status marker first in the reply, and the Proxy's readException consumes it before
        // reading anything else.
        case TRANSACTION_onLogin:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onLogin(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onLoginOut:
        {
          boolean _arg0;
          // Booleans travel as ints. The Proxy writes 1 or 0, and any nonzero value read here
          // counts as true, so a stray 2 would also mean logged out active.
          _arg0 = (0!=data.readInt());
          this.onLoginOut(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_addNetHead:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.addNetHead(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_upDateWearSetting:
        {
          com.velrobex.watch.smart.model.WearSetting _arg0;
          // Reads the presence int first. A 0 yields a null WearSetting without touching CREATOR,
          // and a nonzero value hands the rest of the parcel to WearSetting.CREATOR.
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.WearSetting.CREATOR);
          this.upDateWearSetting(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_getWearSetting:
        {
          // The result is written after the status marker, with PARCELABLE_WRITE_RETURN_VALUE, so
          // the Parcelable knows it is being written as a return value. A null result goes out as
          // a single 0 int, and the Proxy turns that back into null.
          com.velrobex.watch.smart.model.WearSetting _result = this.getWearSetting();
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getWearDevice:
        {
          com.alvivik.wear.model.WearDevice _result = this.getWearDevice();
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getLastDevice:
        {
          com.alvivik.wear.model.WearDevice _result = this.getLastDevice();
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_isConnected:
        {
          boolean _result = this.isConnected();
          reply.writeNoException();
          // The boolean result becomes 1 or 0. For example, a true from isConnected is written as
          // 1, and the Proxy reads 1 as true because it tests for nonzero.
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_isConnecting:
        {
          boolean _result = this.isConnecting();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_connect:
        {
          com.alvivik.wear.model.WearDevice _arg0;
          // Reads the device before the flag, matching the Proxy's write order: first the presence
          // int and device fields, then the auto int.
          _arg0 = _Parcel.readTypedObject(data, com.alvivik.wear.model.WearDevice.CREATOR);
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.connect(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_bindconnect:
        {
          com.alvivik.wear.model.WearDevice _arg0;
          // Two booleans follow the device. The first is auto and the second is isBondDevice.
          // Swapping their order on either side would silently exchange their meanings, because
          // both are plain ints on the wire.
          _arg0 = _Parcel.readTypedObject(data, com.alvivik.wear.model.WearDevice.CREATOR);
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          this.bindconnect(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_unBondDevice:
        {
          // Takes no arguments, so the parcel holds only the token checked above.
          com.velrobex.watch.smart.service.ILCall _result = this.unBondDevice();
          reply.writeNoException();
          // writeStrongInterface writes the binder behind the returned ILCall, or a null binder
          // when the implementation returns null. The client rebuilds an ILCall from it with
          // ILCall.Stub.asInterface.
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_disconnect:
        {
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.disconnect(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_disconnectAnClose:
        {
          this.disconnectAnClose();
          reply.writeNoException();
          break;
        }
        case TRANSACTION_syncWearSetting:
        {
          com.velrobex.watch.smart.model.WearSetting _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.WearSetting.CREATOR);
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          // The callback arrives as a raw binder and is wrapped by
          // IDataRequestCallBack.Stub.asInterface. When the client lives in another process, calls
          // on the callback go back across Binder to the client.
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.syncWearSetting(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_getAlaramLists:
        {
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg0;
          _arg0 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          // This is the shape shared by every ILCall-returning method that takes only a callback:
          // read one binder, call the implementation, then write the status and the ILCall binder.
          com.velrobex.watch.smart.service.ILCall _result = this.getAlaramLists(_arg0);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_setAlaramLists:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.setAlaramLists(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_syncUserData:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.syncUserData(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_syncWeather:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.syncWeather(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_switchDial:
        {
          int _arg0;
          _arg0 = data.readInt();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.switchDial(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_checkDialInstall:
        {
          int _arg0;
          _arg0 = data.readInt();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.checkDialInstall(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_delectDial:
        {
          int _arg0;
          _arg0 = data.readInt();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.delectDial(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_getAllDialIDLists:
        {
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg0;
          _arg0 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.getAllDialIDLists(_arg0);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_installCusDail:
        {
          // Three strings in a fixed order (bgurl, thumPath, renderpath) come before the
          // LeResponse and the callback. Because they share one type, a reordering on either side
          // would not fail. Each path would land in the wrong parameter.
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.velrobex.watch.smart.model.LeResponse _arg3;
          _arg3 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          com.velrobex.watch.smart.service.IDialCallBack _arg4;
          // installCusDail and installDail wrap their callback as IDialCallBack, not
          // IDataRequestCallBack. The binder the client sends must implement the matching
          // interface for the wrap to produce a usable object.
          _arg4 = com.velrobex.watch.smart.service.IDialCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.installCusDail(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_installDail:
        {
          com.velrobex.watch.smart.model.LeResponse _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          com.velrobex.watch.smart.service.IDialCallBack _arg1;
          _arg1 = com.velrobex.watch.smart.service.IDialCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.installDail(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_sendData:
        {
          int _arg0;
          // The channel int is read first, then the two byte arrays, cmd and then data, each a
          // length-prefixed array. createByteArray returns a new array or null, so a null cmd or
          // data from the client reaches sendData as null.
          _arg0 = data.readInt();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          byte[] _arg2;
          _arg2 = data.createByteArray();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg3;
          _arg3 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.sendData(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_sendFile:
        {
          int _arg0;
          // sendFile extends sendData's layout with a path string between the data array and the
          // callback. The mode int, cmd and data come first, just as in sendData.
          _arg0 = data.readInt();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          byte[] _arg2;
          _arg2 = data.createByteArray();
          java.lang.String _arg3;
          _arg3 = data.readString();
          com.velrobex.watch.smart.service.IDataRequestCallBack _arg4;
          _arg4 = com.velrobex.watch.smart.service.IDataRequestCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.sendFile(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_findWatch:
        {
          boolean _arg0;
          // The isOpen flag is decoded like every other boolean here, where any nonzero int is
          // true.
          _arg0 = (0!=data.readInt());
          com.velrobex.watch.smart.service.ILCall _result = this.findWatch(_arg0);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_getDeviceBatty:
        {
          com.velrobex.watch.smart.service.IBattyCallBack _arg0;
          // The battery request takes an IBattyCallBack. The same callback type can also be
          // registered through setIBattyCallBack, which is a separate transaction.
          _arg0 = com.velrobex.watch.smart.service.IBattyCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.getDeviceBatty(_arg0);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_checkNewVersion:
        {
          com.velrobex.watch.smart.service.ILCall _result = this.checkNewVersion();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_downLoadOTA:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.velrobex.watch.smart.service.ILCall _result = this.downLoadOTA(_arg0);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_upDateOTA:
        {
          com.velrobex.watch.smart.service.ILCall _result = this.upDateOTA();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_checkNewBTVersion:
        {
          com.velrobex.watch.smart.service.ILCall _result = this.checkNewBTVersion();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_downLoadOTABT:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.velrobex.watch.smart.service.ILCall _result = this.downLoadOTABT(_arg0);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_upDateOTABT:
        {
          com.velrobex.watch.smart.service.ILCall _result = this.upDateOTABT();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_syncHistory:
        {
          int[] _arg0;
          // The types array is read first and may be null, followed by startDay and endDay as
          // plain ints. No check here enforces startDay <= endDay. Any range rule belongs to the
          // implementation.
          _arg0 = data.createIntArray();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          com.velrobex.watch.smart.service.ISyncDataCallBack _arg3;
          _arg3 = com.velrobex.watch.smart.service.ISyncDataCallBack.Stub.asInterface(data.readStrongBinder());
          com.velrobex.watch.smart.service.ILCall _result = this.syncHistory(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_isExecuted:
        {
          byte[] _arg0;
          // The order bytes may be null or empty. The boolean answer is written back as 1 or 0
          // after the status marker.
          _arg0 = data.createByteArray();
          boolean _result = this.isExecuted(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_setSyncDataCallBack:
        {
          com.velrobex.watch.smart.service.ISyncDataCallBack _arg0;
          // The set* cases write nothing to the reply. Their Proxy methods send with FLAG_ONEWAY
          // and no reply parcel, so the client has already returned and nothing would read a
          // status or result.
          _arg0 = com.velrobex.watch.smart.service.ISyncDataCallBack.Stub.asInterface(data.readStrongBinder());
          // Registers the callback on the implementation. Any later calls through it originate in
          // this process and travel back to the client's binder.
          this.setSyncDataCallBack(_arg0);
          break;
        }
        case TRANSACTION_setIUnBondCallBack:
        {
          com.velrobex.watch.smart.service.IUnBondCallBack _arg0;
          _arg0 = com.velrobex.watch.smart.service.IUnBondCallBack.Stub.asInterface(data.readStrongBinder());
          this.setIUnBondCallBack(_arg0);
          break;
        }
        case TRANSACTION_setIFindWatchListener:
        {
          com.velrobex.watch.smart.service.IFindWatchListener _arg0;
          _arg0 = com.velrobex.watch.smart.service.IFindWatchListener.Stub.asInterface(data.readStrongBinder());
          this.setIFindWatchListener(_arg0);
          break;
        }
        case TRANSACTION_setISwitchDialListener:
        {
          com.velrobex.watch.smart.service.ISwitchDialListener _arg0;
          _arg0 = com.velrobex.watch.smart.service.ISwitchDialListener.Stub.asInterface(data.readStrongBinder());
          // The listener wrapped here is whatever binder the client sent, possibly null. Whether
          // null clears a registration is up to the implementation.
          this.setISwitchDialListener(_arg0);
          break;
        }
        case TRANSACTION_setIOTAUpdateListener:
        {
          com.velrobex.watch.smart.service.IOTAUpdateListener _arg0;
          _arg0 = com.velrobex.watch.smart.service.IOTAUpdateListener.Stub.asInterface(data.readStrongBinder());
          this.setIOTAUpdateListener(_arg0);
          break;
        }
        case TRANSACTION_setIOTABTUpdateListener:
        {
          com.velrobex.watch.smart.service.IOTABTUpdateListener _arg0;
          _arg0 = com.velrobex.watch.smart.service.IOTABTUpdateListener.Stub.asInterface(data.readStrongBinder());
          this.setIOTABTUpdateListener(_arg0);
          break;
        }
        case TRANSACTION_setIWearConnectCallBack:
        {
          com.velrobex.watch.smart.service.IWearConnectCallBack _arg0;
          _arg0 = com.velrobex.watch.smart.service.IWearConnectCallBack.Stub.asInterface(data.readStrongBinder());
          this.setIWearConnectCallBack(_arg0);
          break;
        }
        case TRANSACTION_setIBattyCallBack:
        {
          com.velrobex.watch.smart.service.IBattyCallBack _arg0;
          _arg0 = com.velrobex.watch.smart.service.IBattyCallBack.Stub.asInterface(data.readStrongBinder());
          this.setIBattyCallBack(_arg0);
          break;
        }
        case TRANSACTION_setIWatchReceiveCallback:
        {
          com.velrobex.watch.smart.service.IWatchReceiveCallback _arg0;
          _arg0 = com.velrobex.watch.smart.service.IWatchReceiveCallback.Stub.asInterface(data.readStrongBinder());
          this.setIWatchReceiveCallback(_arg0);
          break;
        }
        // Unlike the set* cases, relese is a blocking call. The client waits for writeNoException,
        // so a failure in the implementation surfaces to the caller.
        case TRANSACTION_relese:
        {
          this.relese();
          reply.writeNoException();
          break;
        }
        default:
        {
          // Codes this switch does not know, including system ones other than the interface query,
          // go to Binder's own handling. Binder decides what to do with them and what to return.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Reached only after a matched case breaks, telling Binder the code was handled.
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IRemoteService
    {
      /**
       * The service's binder. All calls go through it, and asBinder returns it so the Proxy can
       * itself be passed on in a Parcel.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
       * Not part of IRemoteService. It exposes the same token the Proxy writes, for code holding a
       * Proxy that wants the descriptor.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      /**
       * Shared pattern for two-way calls. Obtain data and reply Parcels, write the token and
       * arguments, transact with flags 0, then call readException. The transact call blocks until
       * the service's onTransact returns.
       */
      @Override public void onLogin(java.lang.String token) throws android.os.RemoteException
      {
        // Parcels come from a pool and must be recycled exactly once. The finally block below does
        // this even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(token);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLogin, _data, _reply, 0);
          // Reads the status marker written by writeNoException. If the service wrote an exception
          // instead, it is rethrown here in the caller's thread.
          _reply.readException();
        }
        finally {
          // Reply is recycled before data. Both are released whether or not the call threw, so a
          // failing call does not leak pooled Parcels.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLoginOut(boolean isActive) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes true as 1 and false as 0. onTransact reverses this by testing for nonzero.
          _data.writeInt(((isActive)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLoginOut, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addNetHead(java.lang.String key, java.lang.String value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeString(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addNetHead, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void upDateWearSetting(com.velrobex.watch.smart.model.WearSetting setting) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes a presence int and then the setting's fields. A null setting is sent as a lone
          // 0, and the service receives null. Arguments use flags 0, while results on the stub
          // side use PARCELABLE_WRITE_RETURN_VALUE.
          _Parcel.writeTypedObject(_data, setting, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_upDateWearSetting, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.velrobex.watch.smart.model.WearSetting getWearSetting() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.model.WearSetting _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getWearSetting, _data, _reply, 0);
          _reply.readException();
          // The result is read only after readException succeeds. If the service failed, the
          // exception propagates and _result is never read, so the return below is never reached.
          _result = _Parcel.readTypedObject(_reply, com.velrobex.watch.smart.model.WearSetting.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.alvivik.wear.model.WearDevice getWearDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.alvivik.wear.model.WearDevice _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getWearDevice, _data, _reply, 0);
          _reply.readException();
          // Reads the presence int written by the stub. A 0 gives null, so a service with no
          // current device returns null here.
          _result = _Parcel.readTypedObject(_reply, com.alvivik.wear.model.WearDevice.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.alvivik.wear.model.WearDevice getLastDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.alvivik.wear.model.WearDevice _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLastDevice, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readTypedObject(_reply, com.alvivik.wear.model.WearDevice.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int from the reply counts as true. The stub writes only 1 or 0.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isConnecting() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnecting, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void connect(com.alvivik.wear.model.WearDevice device, boolean auto) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The device is written before auto, the same order the stub reads it, with a 0 presence
          // int if the device is null.
          _Parcel.writeTypedObject(_data, device, 0);
          _data.writeInt(((auto)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void bindconnect(com.alvivik.wear.model.WearDevice device, boolean auto, boolean isBondDevice) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, device, 0);
          // auto is written before isBondDevice. The stub reads both as ints in this order, so the
          // two writes must not be swapped.
          _data.writeInt(((auto)?(1):(0)));
          _data.writeInt(((isBondDevice)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_bindconnect, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.velrobex.watch.smart.service.ILCall unBondDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unBondDevice, _data, _reply, 0);
          _reply.readException();
          // Rebuilds the returned ILCall from the binder in the reply. In the same process this
          // can be the service's own object, and across processes it is a proxy to it.
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void disconnect(boolean auto) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((auto)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnectAnClose() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectAnClose, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.velrobex.watch.smart.service.ILCall syncWearSetting(com.velrobex.watch.smart.model.WearSetting setting, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, setting, 0);
          // Sends the callback as a binder, or a null binder if callBack is null. The service
          // wraps it on arrival, and later callbacks run in this process, on a Binder thread.
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_syncWearSetting, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall getAlaramLists(com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAlaramLists, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall setAlaramLists(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The JSON text travels as an ordinary string, and a null json arrives at the service as
          // null. Nothing here parses or validates it.
          _data.writeString(json);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAlaramLists, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall syncUserData(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(json);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_syncUserData, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall syncWeather(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(json);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_syncWeather, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall switchDial(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The watchid int is sent unchanged. switchDial, checkDialInstall and delectDial share
          // this layout of an int followed by a callback and differ only in transaction code.
          _data.writeInt(watchid);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_switchDial, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall checkDialInstall(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(watchid);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkDialInstall, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall delectDial(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(watchid);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_delectDial, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall getAllDialIDLists(com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllDialIDLists, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall installCusDail(java.lang.String bgurl, java.lang.String thumPath, java.lang.String renderpath, com.velrobex.watch.smart.model.LeResponse response, com.velrobex.watch.smart.service.IDialCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The three path strings go out in the order bgurl, thumPath, renderpath, then the
          // LeResponse with its presence int, then the dial callback. onTransact reads them in the
          // same order.
          _data.writeString(bgurl);
          _data.writeString(thumPath);
          _data.writeString(renderpath);
          _Parcel.writeTypedObject(_data, response, 0);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_installCusDail, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall installDail(com.velrobex.watch.smart.model.LeResponse response, com.velrobex.watch.smart.service.IDialCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, response, 0);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_installDail, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall sendData(int channel, byte[] cmd, byte[] data, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channel);
          // Each byte array is written with its length first, and a null array is encoded so the
          // stub reads it back as null. The arrays are copied into the Parcel, so changes to cmd
          // or data after this line do not reach the service.
          _data.writeByteArray(cmd);
          _data.writeByteArray(data);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall sendFile(int model, byte[] cmd, byte[] data, java.lang.String filePath, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same layout as sendData plus filePath before the callback. Only the path string
          // crosses the process boundary, not the file's contents.
          _data.writeInt(model);
          _data.writeByteArray(cmd);
          _data.writeByteArray(data);
          _data.writeString(filePath);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendFile, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall findWatch(boolean isOpen) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The open flag is sent as 1 or 0. The returned ILCall comes back like every other
          // ILCall result.
          _data.writeInt(((isOpen)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_findWatch, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall getDeviceBatty(com.velrobex.watch.smart.service.IBattyCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceBatty, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall checkNewVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkNewVersion, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall downLoadOTA(java.lang.String filePath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends only the path string. downLoadOTA and downLoadOTABT share this layout and differ
          // only in transaction code.
          _data.writeString(filePath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_downLoadOTA, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall upDateOTA() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_upDateOTA, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall checkNewBTVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkNewBTVersion, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall downLoadOTABT(java.lang.String filePath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(filePath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_downLoadOTABT, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall upDateOTABT() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_upDateOTABT, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.velrobex.watch.smart.service.ILCall syncHistory(int[] types, int startDay, int endDay, com.velrobex.watch.smart.service.ISyncDataCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velrobex.watch.smart.service.ILCall _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The types array goes first, with its length, then startDay and endDay as raw ints. For
          // example, types {1, 2} with days 3 and 5 is written as the length 2, the values 1 and
          // 2, then 3 and 5, in that order.
          _data.writeIntArray(types);
          _data.writeInt(startDay);
          _data.writeInt(endDay);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_syncHistory, _data, _reply, 0);
          _reply.readException();
          _result = com.velrobex.watch.smart.service.ILCall.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isExecuted(byte[] order) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The order bytes are copied into the Parcel. The answer comes back as an int after the
          // status marker.
          _data.writeByteArray(order);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isExecuted, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setSyncDataCallBack(com.velrobex.watch.smart.service.ISyncDataCallBack callBack) throws android.os.RemoteException
      {
        // One-way calls obtain only a data Parcel, because no reply is requested. Only that one
        // Parcel needs recycling in the finally block.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          // FLAG_ONEWAY makes transact return without waiting for the service. The service may not
          // have run setSyncDataCallBack yet when this method returns, and an exception thrown by
          // the implementation never reaches this caller.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSyncDataCallBack, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIUnBondCallBack(com.velrobex.watch.smart.service.IUnBondCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIUnBondCallBack, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIFindWatchListener(com.velrobex.watch.smart.service.IFindWatchListener callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIFindWatchListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setISwitchDialListener(com.velrobex.watch.smart.service.ISwitchDialListener onSwitchDialListener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same one-way registration as the other set* methods. A call made right after this one,
          // through another transaction, is not ordered after this registration by anything shown
          // here.
          _data.writeStrongInterface(onSwitchDialListener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setISwitchDialListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIOTAUpdateListener(com.velrobex.watch.smart.service.IOTAUpdateListener callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIOTAUpdateListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIOTABTUpdateListener(com.velrobex.watch.smart.service.IOTABTUpdateListener callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIOTABTUpdateListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIWearConnectCallBack(com.velrobex.watch.smart.service.IWearConnectCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIWearConnectCallBack, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIBattyCallBack(com.velrobex.watch.smart.service.IBattyCallBack callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          // Registers the battery callback without waiting. A getDeviceBatty call sent right after
          // is a separate transaction, and its callback is passed explicitly.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIBattyCallBack, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIWatchReceiveCallback(com.velrobex.watch.smart.service.IWatchReceiveCallback callBack) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callBack);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIWatchReceiveCallback, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void relese() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A blocking call with flags 0 and a reply Parcel, unlike the one-way set* methods. The
          // caller waits until the service's relese returns, and any exception comes back through
          // readException.
          boolean _status = mRemote.transact(Stub.TRANSACTION_relese, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Transaction codes are FIRST_CALL_TRANSACTION plus the method's index, which is 1 plus the
     * index because Binder defines FIRST_CALL_TRANSACTION as 1. onLogin is 1 and syncHistory is 1
     * + 35 = 36. Client and service must be built with the same numbering. Inserting or reordering
     * a method shifts every later code, and an older peer would then dispatch calls to the wrong
     * method.
     */
    static final int TRANSACTION_onLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onLoginOut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_addNetHead = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_upDateWearSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getWearSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getWearDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getLastDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_isConnecting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_bindconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_unBondDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_disconnectAnClose = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_syncWearSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_getAlaramLists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setAlaramLists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_syncUserData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_syncWeather = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_switchDial = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_checkDialInstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_delectDial = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_getAllDialIDLists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_installCusDail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_installDail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_sendData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_sendFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_findWatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_getDeviceBatty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_checkNewVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_downLoadOTA = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_upDateOTA = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_checkNewBTVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_downLoadOTABT = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_upDateOTABT = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_syncHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_isExecuted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_setSyncDataCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_setIUnBondCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION_setIFindWatchListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_setISwitchDialListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_setIOTAUpdateListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_setIOTABTUpdateListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_setIWearConnectCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_setIBattyCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_setIWatchReceiveCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    /**
     * The last of 47 codes, one per interface method, running from FIRST_CALL_TRANSACTION + 0 to +
     * 46. All stay far below LAST_CALL_TRANSACTION, so each passes the token check in onTransact.
     */
    static final int TRANSACTION_relese = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
  }
  /**
   * Helpers that let a Parcelable be null on the wire by writing a presence int ahead of it. Proxy
   * and Stub both use them, so the encoding on both sides matches.
   */
  public static class _Parcel {
    private static <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      // Any nonzero marker means an object follows, and CREATOR then reads exactly the fields its
      // writeToParcel wrote. A 0 marker leaves the parcel position just past the int and returns
      // null.
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    /**
     * The counterpart of readTypedObject. The flags are passed through to writeToParcel: 0 for
     * arguments, PARCELABLE_WRITE_RETURN_VALUE for results.
     */
    private static <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        // A marker of 1 precedes the object's own fields. For a null value only the 0 marker is
        // written, so a null costs a single int and carries no object data.
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  /**
   * The token string reaches the implementation as is, including null.
   */
  public void onLogin(java.lang.String token) throws android.os.RemoteException;
  public void onLoginOut(boolean isActive) throws android.os.RemoteException;
  public void addNetHead(java.lang.String key, java.lang.String value) throws android.os.RemoteException;
  public void upDateWearSetting(com.velrobex.watch.smart.model.WearSetting setting) throws android.os.RemoteException;
  /**
   * Through a Proxy, a null setting from the service arrives as null, because of the presence
   * marker in _Parcel.
   */
  public com.velrobex.watch.smart.model.WearSetting getWearSetting() throws android.os.RemoteException;
  public com.alvivik.wear.model.WearDevice getWearDevice() throws android.os.RemoteException;
  public com.alvivik.wear.model.WearDevice getLastDevice() throws android.os.RemoteException;
  /**
   * Through a Proxy this costs a blocking round trip on each call. The answer is only as fresh as
   * the moment the service computed it.
   */
  public boolean isConnected() throws android.os.RemoteException;
  public boolean isConnecting() throws android.os.RemoteException;
  public void connect(com.alvivik.wear.model.WearDevice device, boolean auto) throws android.os.RemoteException;
  public void bindconnect(com.alvivik.wear.model.WearDevice device, boolean auto, boolean isBondDevice) throws android.os.RemoteException;
  /**
   * Returns an ILCall built by the implementation. With Default the result is null.
   */
  public com.velrobex.watch.smart.service.ILCall unBondDevice() throws android.os.RemoteException;
  public void disconnect(boolean auto) throws android.os.RemoteException;
  public void disconnectAnClose() throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall syncWearSetting(com.velrobex.watch.smart.model.WearSetting setting, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall getAlaramLists(com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall setAlaramLists(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall syncUserData(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall syncWeather(java.lang.String json, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall switchDial(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall checkDialInstall(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall delectDial(int watchid, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall getAllDialIDLists(com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall installCusDail(java.lang.String bgurl, java.lang.String thumPath, java.lang.String renderpath, com.velrobex.watch.smart.model.LeResponse response, com.velrobex.watch.smart.service.IDialCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall installDail(com.velrobex.watch.smart.model.LeResponse response, com.velrobex.watch.smart.service.IDialCallBack callBack) throws android.os.RemoteException;
  /**
   * Through a Proxy, cmd and data are copied into the Parcel, so the service works on its own
   * copies. In the same process, the Stub passes the caller's arrays straight to the
   * implementation.
   */
  public com.velrobex.watch.smart.service.ILCall sendData(int channel, byte[] cmd, byte[] data, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall sendFile(int model, byte[] cmd, byte[] data, java.lang.String filePath, com.velrobex.watch.smart.service.IDataRequestCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall findWatch(boolean isOpen) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall getDeviceBatty(com.velrobex.watch.smart.service.IBattyCallBack callBack) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall checkNewVersion() throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall downLoadOTA(java.lang.String filePath) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall upDateOTA() throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall checkNewBTVersion() throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall downLoadOTABT(java.lang.String filePath) throws android.os.RemoteException;
  public com.velrobex.watch.smart.service.ILCall upDateOTABT() throws android.os.RemoteException;
  /**
   * The int array and the two day values are passed without range checks in the transport. Any
   * rule about their meaning or order belongs to the implementation.
   */
  public com.velrobex.watch.smart.service.ILCall syncHistory(int[] types, int startDay, int endDay, com.velrobex.watch.smart.service.ISyncDataCallBack callBack) throws android.os.RemoteException;
  public boolean isExecuted(byte[] order) throws android.os.RemoteException;
  /**
   * This and the eight set* methods after it are one-way through a Proxy. They return before the
   * service has stored the callback, and failures on the service side are not reported back.
   */
  public void setSyncDataCallBack(com.velrobex.watch.smart.service.ISyncDataCallBack callBack) throws android.os.RemoteException;
  public void setIUnBondCallBack(com.velrobex.watch.smart.service.IUnBondCallBack callBack) throws android.os.RemoteException;
  public void setIFindWatchListener(com.velrobex.watch.smart.service.IFindWatchListener callBack) throws android.os.RemoteException;
  public void setISwitchDialListener(com.velrobex.watch.smart.service.ISwitchDialListener onSwitchDialListener) throws android.os.RemoteException;
  public void setIOTAUpdateListener(com.velrobex.watch.smart.service.IOTAUpdateListener callBack) throws android.os.RemoteException;
  public void setIOTABTUpdateListener(com.velrobex.watch.smart.service.IOTABTUpdateListener callBack) throws android.os.RemoteException;
  public void setIWearConnectCallBack(com.velrobex.watch.smart.service.IWearConnectCallBack callBack) throws android.os.RemoteException;
  public void setIBattyCallBack(com.velrobex.watch.smart.service.IBattyCallBack callBack) throws android.os.RemoteException;
  public void setIWatchReceiveCallback(com.velrobex.watch.smart.service.IWatchReceiveCallback callBack) throws android.os.RemoteException;
  /**
   * The only parameterless void call besides disconnectAnClose. Through a Proxy it blocks until
   * the service finishes.
   */
  public void relese() throws android.os.RemoteException;
}
