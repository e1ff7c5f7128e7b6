/*
 * Carries one call, onReceive with a LeResponse, from a caller to a receiver across Binder.
 * Stub.asInterface turns an IBinder into either the receiver's local Stub or a Proxy. The Proxy
 * writes the interface token and the item, then calls transact. Stub.onTransact checks the token,
 * rebuilds the item through _Parcel and calls the abstract onReceive.
 */
package com.velrobex.watch.smart.service;

/**
 * Frames pushed by the watch, each carried as the body of a LeResponse, reported by WatchService.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface IWatchReceiveCallback extends android.os.IInterface
{
  /**
   * The token written by the proxy and checked by enforceInterface; a mismatch makes the call fail
   * before onReceive runs.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IWatchReceiveCallback";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IWatchReceiveCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR is what lets asInterface return this object directly to callers
      // in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IWatchReceiveCallback interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IWatchReceiveCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns an object only for a binder living in this process; otherwise the code below
      // builds a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IWatchReceiveCallback))) {
        return ((com.velrobex.watch.smart.service.IWatchReceiveCallback)iin);
      }
      return new com.velrobex.watch.smart.service.IWatchReceiveCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // System codes skip the token check; user codes without the right token throw before
      // anything is read.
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
        case TRANSACTION_onReceive:
        {
          com.velrobex.watch.smart.model.LeResponse _arg0;
          // A 0 marker gives a null item, so onReceive implementations must handle null.
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          this.onReceive(_arg0);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Other codes are left to Binder.onTransact, which answers system codes and returns
          // false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IWatchReceiveCallback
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
      @Override public void onReceive(com.velrobex.watch.smart.model.LeResponse item) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, item, 0);
          // A synchronous call: the sender waits until the receiver's onReceive returns, then
          // readException rethrows any exception it reported.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReceive, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Both parcels return to the pool in finally, whether or not transact succeeds.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * FIRST_CALL_TRANSACTION is 1, so onReceive is code 1 on both sides.
     */
    static final int TRANSACTION_onReceive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  /** Null-aware helpers for Parcelables: a leading int 1 followed by the object, or 0 for null. */
  public static class _Parcel {
    private static <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    private static <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      // A non-null item is written as 1 followed by its fields, and null as a lone 0, matching
      // readTypedObject.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  public void onReceive(com.velrobex.watch.smart.model.LeResponse item) throws android.os.RemoteException;
}
