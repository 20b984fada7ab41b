/*
 * Implements IEcodeProvider by returning Login.getEcode() unchanged on each call.
 */
package com.taobao.tao.util;

import android.taobao.apirequest.IEcodeProvider;

import com.taobao.login4android.api.Login;

public class EcodeProvider implements IEcodeProvider {

	@Override
	public String getEcode() {
		return Login.getEcode();
	}

}
