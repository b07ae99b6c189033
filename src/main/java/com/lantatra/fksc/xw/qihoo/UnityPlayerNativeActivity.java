/*
 * Hosts the Unity player inside a native activity and connects it to a game-center SDK (Matrix)
 * and a carrier billing SDK (Utils). onCreate builds the player, stores the instance in the static
 * activity, picks operatorType from the SIM's IMSI prefix, and a one-shot timer registers
 * mSDKCallback with Matrix about a second later. That callback drives login or account switch,
 * whose access token leads to getUserInfo filling mQihooUserInfo. Unity calls StartActivity0 with
 * an id such as "purchase_diamonds_N"; the shared statics temp, payId and buyid2 carry that
 * purchase through carrier payment or doSdkPay, and the result listeners report back to the Unity
 * object "SDK" and reset buyid2.
 */
package com.lantatra.fksc.xw.qihoo;

import android.app.NativeActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.demosp.payment.QihooPayInfo;
import com.qihoo.gamecenter.sdk.demosp.utils.ProgressUtil;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfoListener;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfoTask;
import com.qihoo.gamecenter.sdk.demosp.utils.Utils1;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity {
	/**
	 * Created in onCreate and used as the content view; every lifecycle and input override below
	 * forwards to it, so it must exist before any of them runs.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Set in onCreate and used by static and callback code to reach the running instance; it is
	 * null until then.
	 */
	public static UnityPlayerNativeActivity activity = null;
	/**
	 * The purchase id most recently accepted by StartActivity0, echoed unchanged as the argument
	 * of every paySuccess or payFailed message.
	 */
	public static String payId = "";
	public static int buyId1 = -1;
	/**
	 * -1 means no purchase is in progress; StartActivity0 sets it to 11 and ignores further calls
	 * until a payment listener resets it to -1.
	 */
	public static int buyid2 = -1;
	/**
	 * Billing route code: "1" by default, "2" or "3" when the IMSI matches the corresponding
	 * prefix group in onCreate; only "2" changes the path taken in StartActivity0.
	 */
	public static String operatorType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added; requesting one after
		// setContentView throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);

		// Unity renders into its own view, so the NativeActivity surface callback is switched off.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	    getWindow().setFormat(PixelFormat.RGB_565);
	    mUnityPlayer = new UnityPlayer(this);
	    // hide_status_bar defaults to true, so fullscreen applies unless the player settings set
	    // it to false.
	    if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	          WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    setContentView(mUnityPlayer);
	    mUnityPlayer.requestFocus();
	  
	    activity = this;  
	    // 根据 IMSI 前缀判断运营商
	    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);  
        String imsi = tm.getSubscriberId();  
        // Null or shorter IMSIs, and prefixes outside the three groups, leave operatorType at "1";
        // for example an IMSI starting 46001 sets "2".
        if(imsi != null && imsi.length()>=15){  
          if(imsi.startsWith("46000") ||imsi.startsWith("46002") ||imsi.startsWith("46007") ){//中国移动  
        	  operatorType = "1";
           }else if(imsi.startsWith("46001")|| imsi.startsWith("46009") ){//中国联通  
        	   operatorType = "2";
           }else if(imsi.startsWith("46003") || imsi.startsWith("46011") || imsi.startsWith("46099")){//中国电信  
        	   operatorType = "3";
          }  
        }
        // The task runs once on the timer's background thread about 1000 ms after onCreate, which
        // is why initSdk posts to the UI thread; cancelling the timer afterwards ends that thread.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				initSdk();
				timer.cancel();
			}
		};
        timer.schedule(timerTask, 1000);
	  }
	
	public void initSdk() {
        activity.runOnUiThread(new Runnable () {
            @Override
            public void run() {
            	// From this call on, SDK-initiated requests are delivered to mSDKCallback.
            	Matrix.setActivity(activity, mSDKCallback, false);
            }
        });

	}

	@Override
	protected void onDestroy() {
	    // The Unity player is shut down before the activity's own teardown.
	    mUnityPlayer.quit();
	    super.onDestroy();
	}

	@Override
	protected void onPause() { // Pause the unity player
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() { // Resume the unity player
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	    mUnityPlayer.configurationChanged(newConfig);
	  }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	    mUnityPlayer.windowFocusChanged(hasFocus);    
	  }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to Unity; all others take the normal dispatch path,
		// which reaches onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event);    
	    return super.dispatchKeyEvent(event);    
	  }

	public static String[] temp = null;

	/**
	 * Acts only while buyid2 is -1, so a second call before the current purchase reports back is
	 * dropped. The id must end in "purchase_diamonds_" plus an index 0 to 5: "purchase_diamonds_3"
	 * gives temp[1] = "3", so the carrier path charges pricePoints[3] = "004" and the other path
	 * looks up priceFen and name by "3".
	 */
	public void StartActivity0(String purchaseId) {
		if (buyid2 == -1) {
			buyid2 = 11;
			payId = purchaseId;  
		    temp = purchaseId.split("purchase_diamonds_");    
		    // Only operatorType "2" uses the Utils carrier SDK; "1" and "3" both go through
		    // doSdkPay with the user info from the last login, landscape set and function code
		    // 1025.
		    if(operatorType.equals("2")){//判断为联通  
		    	  activity.runOnUiThread(new Runnable(){  
		    	  public void run() {  
		    		  Utils.getInstances().pay(activity,pricePoints[Integer.parseInt(temp[1])],offLineListener);
		    	  }  
		      });  
		    }else{  
		    	  doSdkPay(activity.mQihooUserInfo,true,1025);
		    }    
		}
	}

	/**
	 * Runs doSdkQuit on the UI thread with isLandScape false; whether the game really exits is
	 * decided in mQuitCallback.
	 */
	public void exitGame() {
		Log.i("i", "********************************");
		    activity.runOnUiThread(new Runnable(){  
			      public void run() {  
			    	  activity.doSdkQuit(false);
			      }  
			  });
	}

	/**
	 * Static so Unity-side code can call it without an instance; it relies on activity being set
	 * and posts the toast to the UI thread, so it may be called from any thread.
	 */
	public static void showTips(final String text) {
		Log.e("MainActive", "%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		Log.e("MainActive", "%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		Log.e("MainActive", "%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		Log.e("MainActive", "%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	  /**
	   * Key, touch and generic motion events are all handed to Unity, whose return value decides
	   * whether the event counts as handled.
	   */
	  public boolean onKeyUp(int keyCode, KeyEvent event)  
	  {  
	    return mUnityPlayer.injectEvent(event);  
	  }  
	  public boolean onKeyDown(int keyCode, KeyEvent event)  
	  {  
	    return mUnityPlayer.injectEvent(event);  
	  }  
	  public boolean onTouchEvent(android.view.MotionEvent event)  
	  {  
	    return mUnityPlayer.injectEvent(event);  
	  }  
	  public boolean onGenericMotionEvent(android.view.MotionEvent event)  
	  {  
	    return mUnityPlayer.injectEvent(event);  
	  }

	/**
	 * Carrier price codes indexed by the purchase index parsed in StartActivity0; an index outside
	 * 0 to 5 makes the array lookup throw.
	 */
	public static final String pricePoints[] = { "001","002","003","004","005","006"};

	/**
	 * 联通计费结果回调：1 为成功，其余均视为失败
	 */
	private static Utils.UnipayPayResultListener offLineListener = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String payCode, int flag, int objectId,
				String respInfo) {
			// Flag 1 reports success and every other flag reports failure; each branch resets
			// buyid2 so StartActivity0 accepts the next purchase.
			switch (flag) {
			case 1:
				  UnityPlayer.UnitySendMessage("SDK", "paySuccess", payId);
				  buyid2 = -1;
				break;
			case 2:
				  UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
				  buyid2 = -1;
				break;
			case 3:
				  UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
				  buyid2 = -1;
				break;
			default:		
				  UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
				  buyid2 = -1;
				break;
			}
		}
	};
	/**
	 * Product names keyed by purchase index, read by getQihooPay for the order's product name.
	 */
	private static final Map<Integer, String> name = new HashMap<Integer, String>() {
		{
			put(0, "10钻石");
			put(1, "66钻石");
			put(2, "128钻石");
			put(3, "218钻石");
			put(4, "298钻石");
			put(5, "358钻石");
		}
	};
	private static final Map<Integer, String> priceYuan = new HashMap<Integer, String>() {
		{
			put(0, "1.00");
			put(1, "5.00");
			put(2, "10.00");
			put(3, "20.00");
			put(4, "25.00");
			put(5, "30.00");
		}
	};
	/**
	 * Amounts in fen (1 yuan = 100 fen) keyed by purchase index; index 2 gives "1000", the same
	 * price as priceYuan's "10.00".
	 */
	private static final Map<Integer, String> priceFen = new HashMap<Integer, String>() {
		{
			put(0, "100");
			put(1, "500");
			put(2, "1000");
			put(3, "2000");
			put(4, "2500");
			put(5, "3000");
		}
	};
	private static final Map<Integer, String> prop = new HashMap<Integer, String>() {
		{
			put(0, "10钻石");
			put(1, "66钻石");
			put(2, "128钻石");
			put(3, "218钻石");
			put(4, "298钻石");
			put(5, "358钻石");
		}
	};
	private static final Map<Integer, String> egameNumber = new HashMap<Integer, String>() {
		{
			put(0, "11802115010");
			put(1, "11802115050");
			put(2, "11802115100");
			put(3, "11802115200");
			put(4, "11802115250");
			put(5, "11802115300");
		}
	};
	private static final Map<Integer, String> egameContent = new HashMap<Integer, String>() {
		{
			put(0, "131000Tv000001B002xx001");
			put(1, "131000Tv000001B002xy001");
			put(2, "131000Tv000001B002xz001");
			put(3, "131000Tv000001B002y0001");
			put(4, "131000Tv000001B002y1001");
			put(5, "131000Tv000001B002y2001");
		}
	};

	/**
	 * Turns the index text from temp[1] into the Integer key used by name and priceFen; only "0"
	 * to "5" have entries.
	 */
	private static final Map<String, Integer> aidongmain = new HashMap<String, Integer>() {
		{
			put("0", 0);
			put("1", 1);
			put("2", 2);
			put("3", 3);
			put("4", 4);
			put("5", 5);
		}
	};

    // 360支付用到
  protected static boolean isAccessTokenValid = true;
    /**
     * Both flags are reset to true by getUserInfo and cleared by mPayCallback on the two
     * login-expired error codes; while either is false and Matrix is online, doSdkPay refuses to
     * pay.
     */
    protected static boolean isQTValid = true;
  
  protected Intent mIntent = null;
  protected boolean mIsRightToLogin = false;
  /**
   * Token parsed from the last login or account-switch result; getUserInfo sends it to fetch the
   * user info.
   */
  protected String mAccessToken = null;
  private boolean mIsInOffline = false;

  /**
   * Code 258 starts an account switch using the activity's current orientation, and code 2091
   * starts a login using the orientation Utils1 reports; other codes are ignored.
   */
  public CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr
	    .MatrixCallBack() {
	    @Override
	    public void execute(Context context, int functionCode, String resultInfo) {
	    	if(functionCode == 258){
	    		//切换账号
	    	    doSdkSwitchAccount(getLandscape(context));
    	  }else if(functionCode == 2091) {
    		  try {
    			  // mIsRightToLogin becomes true only if getIntent returns without throwing, so a
    			  // failure here skips the login.
    			  mIntent = activity.getIntent();
    			  mIsRightToLogin = true;
    		  } catch(Exception e) {}
    		  if(mIsRightToLogin) {
    			  doSdkLogin(Utils1.isScreenLandscape(activity));
    		  }
    	  }

	    }
  };
  
  private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
      @Override
      public void onFinished(String data) {
	    // A cancel stops here; otherwise the raw result is shown and a non-empty token leads to
	    // getUserInfo.
	    if(isCancelLogin(data)) {
	   	 	return;
	    }
	    if (data != null) {
	        Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
	    }
	    mAccessToken = parseAccessTokenFromLoginResult(data);
	    if(!TextUtils.isEmpty(mAccessToken)) {
	        getUserInfo();
	    } else {
	    	Toast.makeText(activity, "get access_token failed!", Toast.LENGTH_LONG).show();
	    }
      }
  };
  
  private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
      @Override
      public void onFinished(String data) {
	        if(isCancelLogin(data)) {
	   	 		return;
	   	 	}
	        // Unlike the switch callback, a fresh login clears the cached user info first, so
	        // while online doSdkPay fails checkLoginInfo until getUserInfo stores new info.
	        mIsInOffline = false;
	        //reset user info
	        mQihooUserInfo = null;
	        mAccessToken = parseAccessTokenFromLoginResult(data);
	        if(!TextUtils.isEmpty(mAccessToken)) {
	            Toast.makeText(activity, "去获取 mAccessToken", Toast.LENGTH_LONG).show();
	            getUserInfo();
	        } else {
	        	Toast.makeText(activity, "get access_token failed!", Toast.LENGTH_LONG).show();
	        }
      }
  };
  
protected void doSdkSwitchAccount(boolean isLandScape) {
	//生成请求切换帐号接口的Intent
	Intent intent = getSwitchAccountIntent(isLandScape);
	// The switch result arrives in mAccountSwitchCallback.
	Matrix.invokeActivity(activity, intent, mAccountSwitchCallback);
}

/**
* 检查是否为横屏
*/
protected boolean getLandscape(Context context) {
	// Reads the activity's orientation, not the given context's; the context is only checked for
	// null.
	if (context == null) return false;
	return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
}

/**
 * Request intent carrying the orientation and function code 258, the same code mSDKCallback treats
 * as an account switch.
 */
private Intent getSwitchAccountIntent(boolean isLandScape) {
	Intent intent = new Intent(activity, UnityPlayerNativeActivity.class);
	intent.putExtra("screen_orientation", isLandScape);	              // 横竖屏参数
	intent.putExtra("function_code", 258);
	return intent;
}

  protected void doSdkLogin(boolean isLandScape) {
                      mIsInOffline = false;
	              //生成请求登陆接口的Intent
	              Intent intent = getLoginIntent(isLandScape);
	              // Unlike the other requests this goes through Matrix.execute; its result arrives
	              // in mLoginCallback.
	              Matrix.execute(activity, intent, mLoginCallback);
  }

  /**
   * Returns true, after showing the raw data, when errno is -1 or missing (optInt falls back to
   * -1); null or unparseable data returns false, so callers go on to parse a token from it.
   */
  private boolean isCancelLogin(String data) {
      try {
	    JSONObject jsonRes = new JSONObject(data);
	    // errno 为 -1 时视为取消登录
	    int error = jsonRes.optInt("errno", -1);
	    if( -1 == error) {
	        Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
            return true;
	    }
      }
      catch(Exception e) {
	 
      }
      return false;
  }

/**
 * Same shape as getSwitchAccountIntent but with function code 257.
 */
private Intent getLoginIntent(boolean isLandScape) {
	Intent intent = new Intent(activity, UnityPlayerNativeActivity.class);
	intent.putExtra("screen_orientation", isLandScape);	              // 横竖屏参数
	intent.putExtra("function_code", 257);
	return intent;
}

  /**
   * Resets both token-validity flags, then fetches the user info asynchronously while a progress
   * dialog is shown; cancelling the dialog cancels the task.
   */
  private void getUserInfo() {
	  isAccessTokenValid = true;
	  isQTValid = true;
	  final QihooUserInfoTask userInfoTask = QihooUserInfoTask.newInstance();
	  // 请求用户信息期间显示进度框，取消时中止请求
	  final ProgressDialog progress = ProgressUtil.show(activity, R.string.get_user_title, R.string.get_user_message,
			  new DialogInterface.OnCancelListener() {
		  @Override
		  public void onCancel(DialogInterface dialog) {
			  if (userInfoTask != null) {
				  userInfoTask.doCancel();
			  }
		  }
	  });
	  // The listener dismisses the dialog and stores a valid result through onGotUserInfo; an
	  // invalid result leaves mQihooUserInfo unchanged, which is null right after a fresh login.
	  userInfoTask.doRequest(activity, mAccessToken, Matrix.getAppKey(activity), new QihooUserInfoListener() {
		  @Override
		  public void onGotUserInfo(QihooUserInfo userInfo) {
			  if (progress != null) {
				  progress.dismiss();
			  }
			  if (userInfo != null && userInfo.isValid()) {
				  UnityPlayerNativeActivity.this.onGotUserInfo(userInfo);
				  Toast.makeText(activity, "从应用服务器获取用户信息成功", Toast.LENGTH_LONG).show();
			  } else {
				  Toast.makeText(activity, "从应用服务器获取用户信息失败", Toast.LENGTH_LONG).show();
			  }
		  }
	  });
  }

  /**
   * Caches the user info that doSdkPay and getQihooPay read; an invalid object is not stored.
   */
  public void onGotUserInfo(QihooUserInfo userInfo) {
	  if (userInfo != null && userInfo.isValid()) {
		  mQihooUserInfo = userInfo;
		  Toast.makeText(activity, "获取账号信息成功", Toast.LENGTH_SHORT).show();
	  } else {
		  Toast.makeText(activity, "获取账号信息错误", Toast.LENGTH_SHORT).show();
	  }
  }

  /**
   * Expects {"data":{"access_token":...}}; a missing key or bad JSON returns null, which callers
   * treat as a failed login.
   */
  private String parseAccessTokenFromLoginResult(String loginRes) {
	  try {
		  JSONObject joRes = new JSONObject(loginRes);
		  JSONObject joData = joRes.getJSONObject("data");
		  return joData.getString("access_token");
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }

	/**
	 * Offline, both the login check and the token checks are skipped, so payment proceeds even
	 * without user info; online it needs valid user info and both validity flags true.
	 */
	protected void doSdkPay(QihooUserInfo usrinfo, boolean isLandScape, int functionCode) {
	      if(!checkLoginInfo(usrinfo)) {
	            return;
	      }
	      if(Matrix.isOnline()) {
	            if(!isAccessTokenValid) {
	            	Toast.makeText(activity, "isAccessTokenValid 无效", Toast.LENGTH_SHORT).show();
		        	return;
		      }
		      if(!isQTValid) {
		    	  Toast.makeText(activity, "isQTValid 无效", Toast.LENGTH_SHORT).show();
		          return;
		      }	           
	      }
	      boolean isFixed = false;
	      QihooPayInfo pay = getQihooPayInfo(isFixed, functionCode);
	      Intent intent = getPayIntent(isLandScape, pay, functionCode);  
	      // function_code is set on the intent as well as inside the bundle added by getPayIntent.
	      intent.putExtra("function_code", functionCode);
		  // The pay result arrives in mPayCallback.
		  Matrix.invokeActivity(activity, intent, mPayCallback);
	}

	/**
	 * The check applies only while Matrix is online; offline any usrinfo, including null, passes.
	 */
	private boolean checkLoginInfo(QihooUserInfo usrinfo) {
		if (Matrix.isOnline() && ( usrinfo == null || !usrinfo.isValid())) {
			Toast.makeText(activity, "需要登录才能执行此操作", Toast.LENGTH_SHORT).show();
			return false;
		} 
		return true;
	}

	/**
	 * Set by onGotUserInfo and cleared by mLoginCallback; null means no user info has been fetched
	 * since the last login.
	 */
	protected QihooUserInfo mQihooUserInfo = null;
	/**
	 * The price comes from temp, so StartActivity0 must have parsed the purchase id first; temp[1]
	 * "4" maps to 4 and priceFen gives "2500", that is 25 yuan.
	 */
	protected QihooPayInfo getQihooPayInfo(boolean isFixed, int functionCode) {
		/**注意支付金额的设置，一元等于100分**/
		String amount = String.valueOf(priceFen.get(aidongmain.get(temp[1])));
		return getQihooPay(amount);
	}

	/**
	 * Copies the pay info fields into the bundle keys the SDK reads, plus orientation, function
	 * code and a fixed ROLE_USERPARTY value.
	 */
	protected Intent getPayIntent(boolean isLandScape, QihooPayInfo pay, int functionCode) {
	    /**360个人支付**/
		Bundle bundle = new Bundle();        
		bundle.putBoolean("screen_orientation", isLandScape);	              // 横竖屏参数
		/** QihooPayInfo**/
		bundle.putString("qihoo_user_id", pay.getQihooUserId());
		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("product_name", pay.getProductName());               //道具名称
		bundle.putString("product_id", pay.getProductId());                   //商品记号
		bundle.putString("app_name", pay.getAppName());                       //应用名字
		bundle.putString("app_user_name", pay.getAppUserName());              //玩家游戏中角色名
		bundle.putString("app_user_id", pay.getAppUserId());                  //玩家游戏中ID
		/** 支付参数**/
		bundle.putInt("function_code", functionCode);                         //功能参数
		bundle.putString("ROLE_USERPARTY", "幽灵大师");               //应用自定义使用
		Intent intent = new Intent(activity, UnityPlayerNativeActivity.class);
		intent.putExtras(bundle);  
		return intent;
	}

  	/**
  	 * Without mQihooUserInfo the 360 user id stays null and the app user fields are empty; the
  	 * product name uses the same temp[1] index as the amount, so "purchase_diamonds_1" yields
  	 * "66钻石" for "500" fen.
  	 */
  	private QihooPayInfo getQihooPay(String moneyAmount) {
	  String qihooUserId = null;
	  if(mQihooUserInfo != null) {
		  qihooUserId = mQihooUserInfo.getId();  //"查询用户 id"
	  }
	  QihooPayInfo qihooPay = new QihooPayInfo();
	  /**用户信息参数**/
	  qihooPay.setQihooUserId(qihooUserId);
          qihooPay.setMoneyAmount(moneyAmount);
	  qihooPay.setExchangeRate("1");
	  qihooPay.setProductName(name.get(aidongmain.get(temp[1])));
	  qihooPay.setProductId("100");
	  /** 支付结果通知uri，360服务器会将支付结果post到该uri**/
          qihooPay.setNotifyUri("http://mgame.360.cn/gamecp/status");
	  qihooPay.setAppName(activity.getString(R.string.app_name));
	  if (mQihooUserInfo != null && mQihooUserInfo.getName() != null) {
		  qihooPay.setAppUserName(mQihooUserInfo.getName());   //"用户 name"
	  } else {
		  qihooPay.setAppUserName("");       
	  }
	  if (mQihooUserInfo != null && mQihooUserInfo.getId() != null) {
		  qihooPay.setAppUserId(mQihooUserInfo.getId());
	  } else {
		  qihooPay.setAppUserId("");
	  }
	  /** 扩展参数**/
	  qihooPay.setAppExt1("");
	  qihooPay.setAppExt2("");
	  qihooPay.setAppOrderId("");   // 游戏定义订单号
	  return qihooPay;  
	  }

	/**
	 * Returns the resource id as decimal text, not the resource's string.
	 */
	private String GetString(int resId) {
	    String text = String.valueOf(resId);
	    return text;
	}

  /**
   * Empty data returns with no report to Unity. For parsed data, error_code 0 is success and every
   * other code sends payFailed, each branch resetting buyid2; 4009911 and 4010201 also clear
   * isQTValid or isAccessTokenValid, so the next online doSdkPay is refused until getUserInfo runs
   * again.
   */
  protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
	    @Override
	    public void onFinished(String data) {
		    // data内容可能为空
		    if (TextUtils.isEmpty(data)) {
			    return;
		    }
		    // 需要解析JSON
            boolean isCallbackParseOk = false;
            JSONObject json;
            try {
                json = new JSONObject(data);
                int error_code = json.optInt("error_code");
                isCallbackParseOk = true;
                switch(error_code) {
                    case -1:
                    	UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
                    	buyid2 = -1;
                    	Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        UnityPlayer.UnitySendMessage("SDK", "paySuccess", payId);
                        buyid2 = -1;
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                    	UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
                    	buyid2 = -1;
                    	Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                    	UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
                    	buyid2 = -1;
                        break;
                    case 4009911:
                    	UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
                    	buyid2 = -1;
                    	isQTValid = false;
                        Toast.makeText(activity, "登录状态已失效，引导用户重新登录", Toast.LENGTH_SHORT).show();
                        break;
                    case 4010201:
                    	UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
                    	buyid2 = -1;
                    	isAccessTokenValid = false;
                        Toast.makeText(activity, "登录状态已失效，引导用户重新登录", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                    	UnityPlayer.UnitySendMessage("SDK", "payFailed", payId);
                    	buyid2 = -1;
                    	break;
                }               
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // isCallbackParseOk stays false only when the JSONObject constructor throws, so this
            // toast marks unparseable data.
            if(!isCallbackParseOk) {
            	Toast.makeText(activity, "数据格式异常", Toast.LENGTH_LONG).show();
            }
	    }
  };



  /**
   * which 0 means the player cancelled; any other value, including a missing key (-1), finishes
   * the activity and ends the process, while bad JSON is only logged.
   */
  private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
	    @Override
	    public void onFinished(String data) {
		  	JSONObject json;
		  	try {
		  		json = new JSONObject(data);

		  		int which = json.optInt("which", -1);
		  		switch (which) {
		  		case 0:
		  			Toast.makeText(activity, "取消退出", Toast.LENGTH_SHORT).show();
		  			break;
		  		default:
		  			activity.finish();
		  			System.exit(0);
		  			break;
		  		}

		  	} catch (Exception e) {
		  		e.printStackTrace();
		  	}
	    }
  };

  /**
   * Requests the quit dialog with function code 2050 and an empty background picture;
   * mQuitCallback decides whether to exit.
   */
  protected void doSdkQuit(boolean isLandScape) {
	  Bundle bundle = new Bundle();
	  bundle.putBoolean("screen_orientation", isLandScape);
	  bundle.putString("ui_background_pictrue", "");
	  bundle.putInt("function_code", 2050);
	  Intent intent = new Intent(activity, UnityPlayerNativeActivity.class);
	  intent.putExtras(bundle);	
	//接收退出结果
	Matrix.invokeActivity(activity, intent, mQuitCallback);
  }
}
