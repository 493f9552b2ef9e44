/*
 * Checked HTTP exception that postForm throws, before sending anything, when the device network is
 * unavailable.
 */
package com.talvalia.olderlancher.net;

import org.apache.http.HttpException;

/**
 * @Description: 网络连接异常，通常是设备网络未打开
 */
public class NetWorkException extends HttpException {

	@Override
	public void setStackTrace(StackTraceElement[] stackTrace) {
		super.setStackTrace(stackTrace);
	}
}
