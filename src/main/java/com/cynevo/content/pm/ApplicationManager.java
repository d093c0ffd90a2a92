/*
 * Installs and uninstalls APKs through PackageManager methods reached by reflection, and passes
 * each result to one optional listener. The constructor resolves both methods once. Every
 * installPackage overload narrows down to the Uri form, which invokes the stored Method with the
 * shared install observer. Delete calls reuse a single delete observer in the same way. Results
 * arrive later on the observer stubs, which read the listener field at callback time, so the
 * listener in place when a result arrives is the one notified.
 */
package com.cynevo.content.pm;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApplicationManager {
	private static final String TAG = "ApplicationManager";
	private PackageManager pm;
	private Method method;

	public static final int INSTALL_REPLACE_EXISTING = 2;
	public static final int DELETE_KEEP_DATA = 1;

	public static final int INSTALL_SUCCEEDED = 1;
	public static final int DELETE_SUCCEEDED = 1;

	private OnFinishObserver onInstalledPackaged;

	private PackageInstallObserver observer = new PackageInstallObserver();
	private PackageDeleteObserver delObserver = new PackageDeleteObserver();

	private Method delMethod;

	/**
	 * Throws NoSuchMethodException if the runtime PackageManager lacks either signature, so a
	 * mismatch surfaces at construction rather than on a later call.
	 */
	public ApplicationManager(Context context) throws SecurityException ,NoSuchMethodException{
		pm = context.getPackageManager();
		// installPackage and deletePackage are hidden PackageManager methods, so they are looked up by reflection
		Class<?>[] types = new Class[] {
			Uri.class, IPackageInstallObserver.class, int.class, String.class
		};
		method=pm.getClass().getMethod("installPackage", types);
		Class<?>[] deltypes = new Class[] {
			String.class, IPackageDeleteObserver.class, int.class
		};
		delMethod=pm.getClass().getMethod("deletePackage", deltypes);

	}

	public void setOnInstalledPackaged(
			OnFinishObserver onInstalledPackaged) {
		this.onInstalledPackaged = onInstalledPackaged;
	}

	public void installPackage(Context context, String apkFile)
	throws IllegalArgumentException,
	IllegalAccessException,
	InvocationTargetException  {
		// Defaults to INSTALL_REPLACE_EXISTING, so an already installed package is overwritten.
		installPackage(context, new File(apkFile), INSTALL_REPLACE_EXISTING);
	}

	public void installPackage(Context context, String apkFile , int installFlags)
	throws IllegalArgumentException,
	IllegalAccessException,
	InvocationTargetException  {
		installPackage(context, new File(apkFile), installFlags);
	}

	public void installPackage(Context context, File apkFile ,int installFlags)
	throws IllegalArgumentException,
	IllegalAccessException,
	InvocationTargetException  {
		// A missing file is rejected here with no message; the Uri overload does no such check.
		if(!apkFile.exists()){
			throw new IllegalArgumentException();
		}
		Uri packageURI = Uri.fromFile(apkFile);
		installPackage( context, packageURI, installFlags);
	}

	public void installPackage(Context context, Uri apkFile ,int installFlags)
	throws IllegalArgumentException,
	IllegalAccessException,
	InvocationTargetException  {
		// One observer and listener serve every install, so concurrent installs report through the
		// same callback and are told apart only by packageName.
		method.invoke(pm,apkFile, observer,
				installFlags, context.getApplicationContext().getPackageName());
	}

	public void deletePackage(String packageName)
	throws IllegalArgumentException,
	IllegalAccessException,
	InvocationTargetException  
	{
		// Uses DELETE_KEEP_DATA by default, so the app's data stays after removal.
		delMethod.invoke(pm,packageName, delObserver, DELETE_KEEP_DATA);
	}

	public void deletePackage(String packageName,int delFlags)
	throws IllegalArgumentException,
	IllegalAccessException,
	InvocationTargetException  
	{
		delMethod.invoke(pm,packageName, delObserver, delFlags);
	}

	class PackageInstallObserver extends IPackageInstallObserver.Stub {
		public void packageInstalled(String packageName, int returnCode)  throws RemoteException{
			if (onInstalledPackaged != null) {
				onInstalledPackaged.packageInstalled(packageName, returnCode);
			}
		}
	}

	class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
		public void packageDeleted(String packageName, int returnCode)  throws RemoteException{
			// Delete results go to the same listener field as installs, through its packageDeleted
			// method.
			if (onInstalledPackaged != null) {
				onInstalledPackaged.packageDeleted(packageName, returnCode);
			}
		}
	}
}
