// Stand-in for Android's hidden install callback, which Android 15 (this project's host) no longer has.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
	public void packageInstalled(String packageName, int returnCode) throws RemoteException;

	/**
	 * Unlike Android's, this Stub has no asInterface or onTransact.
	 */
	public abstract class Stub extends Binder implements IPackageInstallObserver {
		public IBinder asBinder() {
			return this;
		}
	}
}
