/*
 * Lets one process query and cancel a request held by another process through a Binder. Unlike the
 * listener interfaces, two of its three calls return values. The Stub writes the result into the
 * reply after the no-exception marker, and the Proxy reads that marker with readException before
 * reading the result, so this order must hold on both sides. As in the other interfaces,
 * asInterface yields the local Stub subclass in-process and a Proxy otherwise, and the
 * TRANSACTION_ codes tie each proxy method to its case in onTransact.
 */
package com.velrobex.watch.smart.service;

/**
 * Remote handle of one request running in WatchService: its command id, whether it runs, and cancel.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface ILCall extends android.os.IInterface
{
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.ILCall";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.ILCall
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.ILCall interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.ILCall asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns the attached object only for an in-process Stub, so a local caller gets direct
      // calls with no Parcel copying.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.ILCall))) {
        return ((com.velrobex.watch.smart.service.ILCall)iin);
      }
      return new com.velrobex.watch.smart.service.ILCall.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Calls in the user range must start with this interface's token, or enforceInterface
        // throws SecurityException.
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
        case TRANSACTION_getOrder:
        {
          // getOrder takes no arguments, so nothing is read from data after the token.
          byte[] _result = this.getOrder();
          reply.writeNoException();
          // The result follows writeNoException. writeByteArray encodes null as length -1, so a
          // null order crosses the Binder as null rather than as an empty array.
          reply.writeByteArray(_result);
          break;
        }
        case TRANSACTION_isExecute:
        {
          boolean _result = this.isExecute();
          reply.writeNoException();
          // A boolean result goes out as 1 or 0, and the proxy turns any non-zero int back into
          // true.
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_cancel:
        {
          // cancel takes no arguments and returns nothing, so the reply holds only the
          // no-exception marker; what cancelling does is left to the implementation.
          this.cancel();
          reply.writeNoException();
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.ILCall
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
      @Override public byte[] getOrder() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the token is sent. The call blocks until the remote getOrder returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOrder, _data, _reply, 0);
          _reply.readException();
          // createByteArray reads the length written by writeByteArray and returns null for the -1
          // marker, so callers of getOrder must handle null.
          _result = _reply.createByteArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Returned after the finally block; the array was already copied out of the reply before
        // that Parcel was recycled.
        return _result;
      }
      @Override public boolean isExecute() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isExecute, _data, _reply, 0);
          _reply.readException();
          // Any non-zero int counts as true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void cancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Even without a result this is a two-way call, so cancel returns only after the remote
          // cancel has run; readException then surfaces anything the receiver threw.
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Declaration position fixes each code: getOrder is +0, isExecute is +1 and cancel is +2.
     */
    static final int TRANSACTION_getOrder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isExecute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public byte[] getOrder() throws android.os.RemoteException;
  public boolean isExecute() throws android.os.RemoteException;
  public void cancel() throws android.os.RemoteException;
}
