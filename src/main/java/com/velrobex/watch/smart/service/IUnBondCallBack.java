/*
 * Reports an unbind over Binder through four calls: onChangeState with an int state, onSuccess
 * with a LeResponse, onProgress with three longs and onFailed with an int code and a message.
 * Stub.asInterface returns the local Stub when the binder belongs to this process, otherwise a
 * Proxy. Each Proxy method packs its arguments after the interface token and calls transact
 * synchronously. Stub.onTransact verifies the token, unpacks the arguments in the same order and
 * calls the abstract method.
 */
package com.velrobex.watch.smart.service;

/**
 * Unbind events reported by WatchService.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface IUnBondCallBack extends android.os.IInterface
{
  /**
   * Every incoming call is checked against this string, so both processes must use the identical
   * value.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IUnBondCallBack";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IUnBondCallBack
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Makes queryLocalInterface return this stub, which lets asInterface avoid a proxy for
      // in-process callers.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IUnBondCallBack interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IUnBondCallBack asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null callback, not an exception.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IUnBondCallBack))) {
        return ((com.velrobex.watch.smart.service.IUnBondCallBack)iin);
      }
      // A binder from another process, or one with no local object, is wrapped in a Proxy that
      // marshals each call.
      return new com.velrobex.watch.smart.service.IUnBondCallBack.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // The token is enforced only for user call codes; a mismatch throws before any argument is
      // read.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onChangeState:
        {
          int _arg0;
          // The state is a plain int with no null marker, so every value, including 0, reaches
          // onChangeState unchanged.
          _arg0 = data.readInt();
          this.onChangeState(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onSuccess:
        {
          com.velrobex.watch.smart.model.LeResponse _arg0;
          // A 0 marker gives a null LeResponse, which onSuccess receives as is.
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          this.onSuccess(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onProgress:
        {
          long _arg0;
          // Reads type, total and itemCount in the order the proxy writes them.
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          this.onProgress(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onFailed:
        {
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          // A null errorMsg written by the proxy comes back as null.
          _arg1 = data.readString();
          this.onFailed(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Codes outside this interface go to Binder.onTransact, which handles system codes and
          // otherwise returns false.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IUnBondCallBack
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
      @Override public void onChangeState(int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          // Flags 0 blocks the caller until the remote onChangeState returns; readException
          // rethrows any exception it reported.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onChangeState, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSuccess(com.velrobex.watch.smart.model.LeResponse item) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The device-less onSuccess sends only the LeResponse, wrapped in the 0/1 marker by
          // writeTypedObject.
          _Parcel.writeTypedObject(_data, item, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onProgress(long type, long total, long itemCount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Order type, total, itemCount must stay aligned with the three readLong calls in
          // onTransact.
          _data.writeLong(type);
          _data.writeLong(total);
          _data.writeLong(itemCount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFailed(int errorCode, java.lang.String errorMsg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(errorCode);
          _data.writeString(errorMsg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFailed, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Recycling in finally returns both parcels to the pool even when the call fails.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * The numbering follows this interface's own declaration order: onChangeState 1, onSuccess 2,
     * onProgress 3, onFailed 4. Here onSuccess is code 2, while ISyncDataCallBack uses 2 for
     * onProgress, so codes mean nothing outside their descriptor.
     */
    static final int TRANSACTION_onChangeState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }
  /** Null-aware helpers for Parcelables: a leading int 1 followed by the object, or 0 for null. */
  public static class _Parcel {
    private static <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      // Any nonzero marker means an object follows; 0 means null and nothing more is read.
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    private static <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      // The 1 or 0 marker written here is what readTypedObject tests to choose between building an
      // object and returning null.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  public void onChangeState(int state) throws android.os.RemoteException;
  public void onSuccess(com.velrobex.watch.smart.model.LeResponse item) throws android.os.RemoteException;
  public void onProgress(long type, long total, long itemCount) throws android.os.RemoteException;
  public void onFailed(int errorCode, java.lang.String errorMsg) throws android.os.RemoteException;
}
