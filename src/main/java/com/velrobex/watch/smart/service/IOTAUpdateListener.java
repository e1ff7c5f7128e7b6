/*
 * Carries six firmware-update events across a Binder: update info with a needs-update flag,
 * download and update completion, download and update progress, and a failure. The first three
 * calls and onLeFailure use the same argument layout and codes as IOTABTUpdateListener, but
 * download progress here carries three longs and no counters. Its DESCRIPTOR also differs, so
 * enforceInterface rejects a Parcel meant for the other interface. Stub.asInterface gives the
 * local Stub subclass in-process and a Proxy otherwise. Proxy methods write their arguments behind
 * the token and block on transact, and Stub.onTransact reads them back in that order before
 * calling the subclass.
 */
package com.velrobex.watch.smart.service;

/**
 * Firmware update events of the legacy OTA path, reported by WatchService.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface IOTAUpdateListener extends android.os.IInterface
{
  /**
   * Both ends must use this exact token, which enforceInterface checks and asInterface uses for
   * the local lookup.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IOTAUpdateListener";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IOTAUpdateListener
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR lets asInterface return this object directly for an in-process
      // binder.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IOTAUpdateListener interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IOTAUpdateListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns non-null only for a local Stub registered under DESCRIPTOR; any other binder is
      // wrapped in a new Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IOTAUpdateListener))) {
        return ((com.velrobex.watch.smart.service.IOTAUpdateListener)iin);
      }
      return new com.velrobex.watch.smart.service.IOTAUpdateListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user-range codes carry a token; a mismatch makes enforceInterface throw
      // SecurityException.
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
        case TRANSACTION_onOTAInfo:
        {
          com.velrobex.watch.smart.model.LeResponse _arg0;
          // The LeResponse, with its presence int, is read before the needUpdate int, mirroring
          // the write order in onOTAInfo.
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onOTAInfo(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onOTADownloaded:
        {
          com.velrobex.watch.smart.model.LeResponse _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          this.onOTADownloaded(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onOTAUpDated:
        {
          com.velrobex.watch.smart.model.LeResponse _arg0;
          _arg0 = _Parcel.readTypedObject(data, com.velrobex.watch.smart.model.LeResponse.CREATOR);
          this.onOTAUpDated(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onOTADownLoading:
        {
          long _arg0;
          // total, len and speek arrive in that order; onOTADownLoading(2048, 512, 128) sent by
          // the proxy arrives as _arg0=2048, _arg1=512 and _arg2=128.
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          this.onOTADownLoading(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onOTAUpdateing:
        {
          long _arg0;
          // onOTAUpdateing has the same three-long layout but its own code (+4), so only the code
          // distinguishes update progress from download progress.
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          this.onOTAUpdateing(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onLeFailure:
        {
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          // readString gives null when the sender passed a null errorMsg.
          _arg1 = data.readString();
          this.onLeFailure(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Codes outside the six defined here go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IOTAUpdateListener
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
      @Override public void onOTAInfo(com.velrobex.watch.smart.model.LeResponse response, boolean needUpdate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes 0 for a null response; otherwise it writes 1 and the LeResponse fields, then
          // needUpdate as 1 or 0.
          _Parcel.writeTypedObject(_data, response, 0);
          _data.writeInt(((needUpdate)?(1):(0)));
          // Flags 0 make this a two-way call: the sender blocks until the receiver's onOTAInfo
          // returns, then readException rethrows anything the receiver reported.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOTAInfo, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Recycled in finally, so the pooled Parcels return even on RemoteException.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onOTADownloaded(com.velrobex.watch.smart.model.LeResponse response) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, response, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOTADownloaded, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onOTAUpDated(com.velrobex.watch.smart.model.LeResponse response) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, response, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOTAUpDated, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onOTADownLoading(long total, long len, long speek) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(total);
          _data.writeLong(len);
          _data.writeLong(speek);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOTADownLoading, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onOTAUpdateing(long total, long len, long speek) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(total);
          _data.writeLong(len);
          _data.writeLong(speek);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOTAUpdateing, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLeFailure(int errorCode, java.lang.String errorMsg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(errorCode);
          _data.writeString(errorMsg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLeFailure, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes come from declaration position. Inserting a method would shift every later code, and a
     * peer built from the old list would then dispatch to the wrong method.
     */
    static final int TRANSACTION_onOTAInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onOTADownloaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onOTAUpDated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onOTADownLoading = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onOTAUpdateing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onLeFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
  }
  /** Null-aware helpers for Parcelables: a leading int 1 followed by the object, or 0 for null. */
  public static class _Parcel {
    /**
     * Reads the presence int first; 0 returns null without calling LeResponse.CREATOR.
     */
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
      // The 1-or-0 prefix is what readTypedObject tests, so both sides must use these helpers for
      // every LeResponse.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  /**
   * On the remote path these run on a Binder thread of the receiver; a local Stub returned by
   * asInterface runs them on the caller's thread.
   */
  public void onOTAInfo(com.velrobex.watch.smart.model.LeResponse response, boolean needUpdate) throws android.os.RemoteException;
  public void onOTADownloaded(com.velrobex.watch.smart.model.LeResponse response) throws android.os.RemoteException;
  public void onOTAUpDated(com.velrobex.watch.smart.model.LeResponse response) throws android.os.RemoteException;
  public void onOTADownLoading(long total, long len, long speek) throws android.os.RemoteException;
  public void onOTAUpdateing(long total, long len, long speek) throws android.os.RemoteException;
  public void onLeFailure(int errorCode, java.lang.String errorMsg) throws android.os.RemoteException;
}
