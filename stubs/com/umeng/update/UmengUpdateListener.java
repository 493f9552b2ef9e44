/*
 * Its callback gets a null response from this stub's agent.
 */
package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's listener: told when an update check returns.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
