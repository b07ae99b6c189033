/*
 * Parses the app server's user JSON into an id and a name; only a non-empty id makes the info
 * valid.
 */
package com.qihoo.gamecenter.sdk.demosp.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器返回的 360 用户信息：{"id":"...","name":"..."}
 */
public class QihooUserInfo {
	private String id;
	private String name;

	public static QihooUserInfo parseJson(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		QihooUserInfo userInfo = new QihooUserInfo();
		// With a null default, a missing key leaves the field null. A body that is not JSON throws
		// JSONException from the JSONObject constructor.
		userInfo.id = json.optString("id", null);
		userInfo.name = json.optString("name", null);
		return userInfo;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
