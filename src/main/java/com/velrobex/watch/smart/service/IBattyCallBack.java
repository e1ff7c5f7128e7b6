/*
 * Carries one int from a caller to an implementer across a process boundary. The implementing side
 * extends Stub, whose onTransact unpacks the call. The calling side gets a Proxy from
 * Stub.asInterface, and the Proxy packs the int into a Parcel after the descriptor token and calls
 * transact. Both sides must agree on DESCRIPTOR and on TRANSACTION_onBatty; otherwise the call is
 * rejected or falls through to super.onTransact.
 */
package com.velrobex.watch.smart.service;

/**
 * Battery level of the watch, reported by WatchService.
 * Binder interface in the form AIDL generates, the same shape as IRemoteService.
 */
public interface IBattyCallBack extends android.os.IInterface
{
  /**
   * The proxy writes this as the interface token and the stub checks it with enforceInterface.
   * Changing it on one side only makes every call fail with a security exception.
   */
  public static final java.lang.String DESCRIPTOR = "com.velrobex.watch.smart.service.IBattyCallBack";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.velrobex.watch.smart.service.IBattyCallBack
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.velrobex.watch.smart.service.IBattyCallBack interface,
     * generating a proxy if needed.
     */
    public static com.velrobex.watch.smart.service.IBattyCallBack asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns the stub itself when the binder lives in this process, so
      // local calls skip parceling. Otherwise a Proxy wraps the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.velrobex.watch.smart.service.IBattyCallBack))) {
        return ((com.velrobex.watch.smart.service.IBattyCallBack)iin);
      }
      return new com.velrobex.watch.smart.service.IBattyCallBack.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user transaction codes carry the token; system codes such as INTERFACE_TRANSACTION
      // are answered without it.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers the descriptor query the Binder framework sends to learn the interface name.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onBatty:
        {
          int _arg0;
          _arg0 = data.readInt();
          this.onBatty(_arg0);
          // Marks the reply as error-free, so readException on the proxy side returns normally.
          reply.writeNoException();
          break;
        }
        default:
        {
          // Codes this interface does not define go to Binder, which handles the system codes it
          // knows and otherwise returns false.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.velrobex.watch.smart.service.IBattyCallBack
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
      @Override public void onBatty(int batty) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(batty);
          // Flags 0 make this a blocking call that waits until the other side's onBatty returns.
          // readException then rethrows any exception the stub wrote into the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBatty, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Both parcels go back to the pool on every path, including when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Call numbers start at FIRST_CALL_TRANSACTION, and the proxy and the stub must use the same
     * offset for the same method.
     */
    static final int TRANSACTION_onBatty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  /**
   * When called through a Proxy, this runs on a Binder thread of the receiving process; a local
   * call runs on the caller's own thread.
   */
  public void onBatty(int batty) throws android.os.RemoteException;
}
