// The Play Store's in-app billing service interface (not served by any registry): the methods BillingHelper calls, with its Stub.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		static final int IS_BILLING_SUPPORTED = FIRST_CALL_TRANSACTION, GET_SKU_DETAILS = FIRST_CALL_TRANSACTION + 1,
				GET_BUY_INTENT = FIRST_CALL_TRANSACTION + 2, GET_PURCHASES = FIRST_CALL_TRANSACTION + 3,
				CONSUME_PURCHASE = FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < IS_BILLING_SUPPORTED || code > CONSUME_PURCHASE) return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			int api = data.readInt();
			String pkg = data.readString();
			reply.writeNoException();
			if (code == IS_BILLING_SUPPORTED) reply.writeInt(isBillingSupported(api, pkg, data.readString()));
			else if (code == CONSUME_PURCHASE) reply.writeInt(consumePurchase(api, pkg, data.readString()));
			else if (code == GET_SKU_DETAILS) writeBundle(reply, getSkuDetails(api, pkg, data.readString(), readBundle(data)));
			else if (code == GET_BUY_INTENT) writeBundle(reply, getBuyIntent(api, pkg, data.readString(), data.readString(), data.readString()));
			else writeBundle(reply, getPurchases(api, pkg, data.readString(), data.readString()));
			return true;
		}

		static void writeBundle(Parcel p, Bundle b) {
			p.writeInt(b == null ? 0 : 1);
			if (b != null) b.writeToParcel(p, 0);
		}

		static Bundle readBundle(Parcel p) {
			return p.readInt() != 0 ? Bundle.CREATOR.createFromParcel(p) : null;
		}

		/** The other side of a service in another process (the Play Store). */
		private static class Proxy implements IInAppBillingService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private Parcel start(int api, String pkg, String... strings) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(api);
				data.writeString(pkg);
				for (String s : strings) data.writeString(s);
				return data;
			}

			private int intCall(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			private Bundle bundleCall(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				Bundle result = readBundle(reply);
				reply.recycle();
				return result;
			}

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
				return intCall(IS_BILLING_SUPPORTED, start(apiVersion, packageName, type));
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
				Parcel data = start(apiVersion, packageName, type);
				writeBundle(data, skusBundle);
				return bundleCall(GET_SKU_DETAILS, data);
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
				return bundleCall(GET_BUY_INTENT, start(apiVersion, packageName, sku, type, developerPayload));
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
				return bundleCall(GET_PURCHASES, start(apiVersion, packageName, type, continuationToken));
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
				return intCall(CONSUME_PURCHASE, start(apiVersion, packageName, purchaseToken));
			}
		}
	}
}
