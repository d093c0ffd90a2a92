/*
 * Callback contract for reporting package install and delete outcomes.
 */
package com.cynevo.content.pm;

public interface OnFinishObserver {
	public void packageInstalled(String packageName, int returnCode);
	public void packageDeleted(String packageName, int returnCode);
}
