/*
 * Describes one app shortcut by package name and activity class name, plus a flag for whether it
 * has been added. The fields start as null, null and false until set.
 */
package com.talvalia.olderlancher.model;

public class QuickAppInfo {
	private String packagename;       // 应用包名
	private String activityname;      //应用activity类名
	private boolean isadded;          //是否添加

	public String getActivityname() {
		return activityname;
	}

	public String getPackagename() {
		return packagename;
	}

	public boolean isIsadded() {
		return isadded;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public void setIsadded(boolean isadded) {
		this.isadded = isadded;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
}
