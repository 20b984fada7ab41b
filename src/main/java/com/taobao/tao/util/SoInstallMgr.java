package com.taobao.tao.util;

import android.taobao.util.SoInstallMgrSdk;

import com.taobao.tao.Globals;

/**
 * so包安装类
 *
 */
public class SoInstallMgr {
	static {
		// Runs once, on first use of the class, so the SDK is initialised before any initSo call.
		SoInstallMgrSdk.init(Globals.getApplication());
	}

	/**
	 * 安装so文件
	 * 
	 * @param libName
	 *            so库名
	 * @param version
	 *            版本号
	 * @return true:成功;false:失败;
	 */
	public static boolean initSo(String libName, int version) {
		return SoInstallMgrSdk.initSo(libName, version);
	}
}
