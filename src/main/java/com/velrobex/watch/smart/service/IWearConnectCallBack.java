/*
 * Reports connection progress of a WearDevice over Binder through four calls: onConnecting,
 * onConnectState with an int state, onConnected, and onConnectFailed with a state and a message.
 * Stub.asInterface returns the local Stub in the same process, or a Proxy that marshals each call.
 * Every Proxy method writes the token, then the device with its 0/1 marker, then any int and
 * string, and calls transact with its own code. Stub.onTransact reads the same fields in the same
 * order before calling the abstract method.
 */
package com.velrobex.watch.smart.service;

/**
 * Connection events of the watch link, reported by WatchService.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface IWearConnectCallBack extends android.os.IInterface
{
  /**
   * Must be identical on both sides, because enforceInterface compares it with the token each call
   * starts with.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IWearConnectCallBack";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IWearConnectCallBack
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets queryLocalInterface, and so asInterface, return this stub itself to callers in the
      // same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IWearConnectCallBack interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IWearConnectCallBack asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A non-null local object means the callback lives in this process, and calls on it skip
      // parceling entirely.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IWearConnectCallBack))) {
        return ((com.velrobex.watch.smart.service.IWearConnectCallBack)iin);
      }
      return new com.velrobex.watch.smart.service.IWearConnectCallBack.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // The token check applies only to user codes; a wrong token throws before any argument is
      // read.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Replies with DESCRIPTOR to the descriptor query and stops without calling a callback.
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onConnecting:
        {
          com.alvivik.wear.model.WearDevice _arg0;
          // A 0 marker yields a null device, which reaches onConnecting as is.
          _arg0 = _Parcel.readTypedObject(data, com.alvivik.wear.model.WearDevice.CREATOR);
          this.onConnecting(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onConnectState:
        {
          com.alvivik.wear.model.WearDevice _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.alvivik.wear.model.WearDevice.CREATOR);
          int _arg1;
          // The state is read after the device because the proxy writes the device first. Example:
          // a non-null device with state 2 arrives as 1, the device fields, then 2.
          _arg1 = data.readInt();
          this.onConnectState(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onConnected:
        {
          com.alvivik.wear.model.WearDevice _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.alvivik.wear.model.WearDevice.CREATOR);
          this.onConnected(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onConnectFailed:
        {
          com.alvivik.wear.model.WearDevice _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.alvivik.wear.model.WearDevice.CREATOR);
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          // Fields come in the order device, state, message, matching onConnectFailed's proxy; a
          // null message comes back as null.
          _arg2 = data.readString();
          this.onConnectFailed(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Codes not handled here are passed to Binder.onTransact, which handles system codes and
          // otherwise reports failure.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IWearConnectCallBack
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onConnecting(com.alvivik.wear.model.WearDevice device) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, device, 0);
          // Flags 0 makes the caller block until the remote onConnecting returns; readException
          // rethrows any exception it reported.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnecting, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnectState(com.alvivik.wear.model.WearDevice device, int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The device, with its marker, goes first so the stub's readTypedObject consumes it
          // before readInt reads the state.
          _Parcel.writeTypedObject(_data, device, 0);
          _data.writeInt(state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectState, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnected(com.alvivik.wear.model.WearDevice device) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, device, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnected, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnectFailed(com.alvivik.wear.model.WearDevice device, int state, java.lang.String errorMsg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, device, 0);
          // State and message follow the device in the same order onTransact reads them.
          _data.writeInt(state);
          _data.writeString(errorMsg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectFailed, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Recycling in finally returns both parcels to the pool even if transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes run from FIRST_CALL_TRANSACTION, which is 1, in declaration order: onConnecting 1,
     * onConnectState 2, onConnected 3, onConnectFailed 4. Any new method must take 5 so existing
     * codes keep their meaning on both sides.
     */
    static final int TRANSACTION_onConnecting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onConnectState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onConnectFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }
  /** Null-aware helpers for Parcelables: a leading int 1 followed by the object, or 0 for null. */
  public static class _Parcel {
    private static <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      // Any nonzero marker means an object follows, built by the Creator; 0 gives null and nothing
      // more is read.
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    private static <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      // Writes 1 and the object, or just 0 for null, the layout readTypedObject reads back.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  public void onConnecting(com.alvivik.wear.model.WearDevice device) throws android.os.RemoteException;
  public void onConnectState(com.alvivik.wear.model.WearDevice device, int state) throws android.os.RemoteException;
  public void onConnected(com.alvivik.wear.model.WearDevice device) throws android.os.RemoteException;
  public void onConnectFailed(com.alvivik.wear.model.WearDevice device, int state, java.lang.String errorMsg) throws android.os.RemoteException;
}
