package com.qihoo.gamecenter.sdk.demosp.utils;

public interface QihooUserInfoListener {
	/**
	 * 请求失败时 userInfo 为 null
	 */
	void onGotUserInfo(QihooUserInfo userInfo);
}
