// Stand-in for the package manager of an older Android release, which still has the hidden
// installPackage. It installs into Robolectric's package list; deletePackage stays Robolectric's.
package android.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.RemoteException;

public class LegacyPackageManager extends ApplicationPackageManager {
	public LegacyPackageManager(Context base) {
		super((ContextImpl) base, ActivityThread.getPackageManager());
	}

	/**
	 * Unlike Android, this calls the observer before returning and ignores installerPackageName.
	 */
	public void installPackage(Uri packageURI, IPackageInstallObserver observer, int flags,
			String installerPackageName) throws RemoteException {
		PackageInfo info = getPackageArchiveInfo(packageURI.getPath(), 0);
		if (info == null) {
			observer.packageInstalled(null, INSTALL_FAILED_INVALID_APK);
			return;
		}
		try {
			getPackageInfo(info.packageName, 0);
			if ((flags & INSTALL_REPLACE_EXISTING) == 0) {
				observer.packageInstalled(info.packageName, INSTALL_FAILED_ALREADY_EXISTS);
				return;
			}
		} catch (NameNotFoundException e) {
		}
		shadowOf(this).installPackage(info);
		observer.packageInstalled(info.packageName, INSTALL_SUCCEEDED);
	}
}
