/*
 * Carries two find-watch results across a Binder: a success flag, and a failure with a code and a
 * message. Stub.asInterface returns the local Stub subclass when the binder is in the same process
 * and a Proxy otherwise. Each Proxy method writes its arguments into a Parcel behind the interface
 * token, sends a blocking transaction and checks the reply. On the receiving side Stub.onTransact
 * reads the arguments back in the same order and calls the subclass. No Parcelable crosses this
 * interface, so it has no _Parcel helper.
 */
package com.velrobex.watch.smart.service;

/**
 * Find-watch state reported by WatchService.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface IFindWatchListener extends android.os.IInterface
{
  /**
   * Both ends must use this exact token: enforceInterface compares incoming calls against it, and
   * asInterface uses it for the local lookup.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IFindWatchListener";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IFindWatchListener
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IFindWatchListener interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IFindWatchListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IFindWatchListener))) {
        return ((com.velrobex.watch.smart.service.IFindWatchListener)iin);
      }
      return new com.velrobex.watch.smart.service.IFindWatchListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Only codes in the user range carry a token; enforceInterface throws SecurityException on
        // a mismatch.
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
        case TRANSACTION_findWatch:
        {
          boolean _arg0;
          // The boolean travels as an int. The proxy writes 1 for true and 0 for false, and any
          // non-zero value reads back as true, so findWatch(true) arrives here with _arg0 == true.
          _arg0 = (0!=data.readInt());
          this.findWatch(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_onFindFailed:
        {
          int _arg0;
          // errorCode is read before errorMsg because the proxy writes them in that order;
          // readString yields null if the sender passed a null message.
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onFindFailed(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Unknown codes fall through to Binder's default handling; only the two codes below are
          // dispatched to the subclass.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IFindWatchListener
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
      @Override public void findWatch(boolean issuc) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((issuc)?(1):(0)));
          // Flags 0 make this a two-way call: the caller blocks until the receiver's findWatch
          // returns, and readException then rethrows any exception the receiver reported.
          boolean _status = mRemote.transact(Stub.TRANSACTION_findWatch, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Recycled in finally, so the pooled Parcels are returned even when the transaction
          // throws RemoteException.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFindFailed(int errorCode, java.lang.String errorMsg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(errorCode);
          _data.writeString(errorMsg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFindFailed, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Numbering follows declaration order from FIRST_CALL_TRANSACTION, so findWatch is +0 and
     * onFindFailed is +1; both ends must be built from the same order.
     */
    static final int TRANSACTION_findWatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onFindFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  /**
   * Remote calls run on a Binder thread of the receiver; a local Stub returned by asInterface runs
   * them on the calling thread.
   */
  public void findWatch(boolean issuc) throws android.os.RemoteException;
  public void onFindFailed(int errorCode, java.lang.String errorMsg) throws android.os.RemoteException;
}
