/*
 * Tests ApplicationManager under Robolectric by sending its package calls to a
 * LegacyPackageManager exposed through a wrapped context. The test class is also the
 * OnFinishObserver, so each callback writes its outcome into result. setUp builds a fresh package
 * manager, context and manager before every test, so installs never carry over between tests. Each
 * test then drives the manager and checks the recorded string, the package list, or both.
 */
package com.cynevo.content.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LegacyPackageManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest implements OnFinishObserver {
	/**
	 * Resolved against the working directory, and must point to an archive whose package name is
	 * PACKAGE.
	 */
	private static final String APK = "target/other.apk";
	private static final String PACKAGE = "com.example.other";
	/**
	 * Stays null until a callback fires, which is what dropsResultWithoutListener checks.
	 */
	private String result;
	private PackageManager pm;
	private Context context;
	private ApplicationManager manager;

	public void packageInstalled(String packageName, int returnCode) {
		result = "installed " + packageName + " " + returnCode;
	}

	public void packageDeleted(String packageName, int returnCode) {
		result = "deleted " + packageName + " " + returnCode;
	}

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		pm = new LegacyPackageManager(app.getBaseContext());
		// Overriding getPackageManager makes any code that asks this context for a package manager
		// receive pm.
		context = new ContextWrapper(app) {
			public PackageManager getPackageManager() {
				return pm;
			}
		};
		manager = new ApplicationManager(context);
		manager.setOnInstalledPackaged(this);
	}

	@Test
	public void installsApk() throws Exception {
		manager.installPackage(context, APK);
		assertEquals("installed " + PACKAGE + " 1", result);
		assertEquals(PACKAGE, pm.getPackageInfo(PACKAGE, 0).packageName);
	}

	@Test
	public void replacesByDefaultButNotWithoutFlag() throws Exception {
		manager.installPackage(context, APK);
		// Flags 0 lack the replace flag, so the package already installed above makes
		// LegacyPackageManager report its already-exists code, recorded here as -1.
		manager.installPackage(context, APK, 0);
		assertEquals("installed " + PACKAGE + " -1", result);
		manager.installPackage(context, APK);
		assertEquals("installed " + PACKAGE + " 1", result);
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsMissingFile() throws Exception {
		manager.installPackage(context, "target/missing.apk");
	}

	@Test
	public void dropsResultWithoutListener() throws Exception {
		manager.setOnInstalledPackaged(null);
		manager.installPackage(context, APK);
		assertNull(result);
	}

	@Test
	public void deletesInstalledPackage() throws Exception {
		manager.installPackage(context, APK);
		manager.deletePackage(PACKAGE);
		// Robolectric holds uninstall callbacks until this runs, so without it result would still
		// hold the install message.
		shadowOf(pm).doPendingUninstallCallbacks();
		assertEquals("deleted " + PACKAGE + " 1", result);
		assertThrows(NameNotFoundException.class, () -> pm.getPackageInfo(PACKAGE, 0));
	}
}
