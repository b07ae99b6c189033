// Stand-in for the 360 game SDK's callback interface: the SDK hands each screen's answer to it.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
