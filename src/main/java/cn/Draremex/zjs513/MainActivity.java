/*
 * Extends GameApp with a bridge between native code and GameCenterService login and payment.
 * Native code first calls Init51SDK, which keeps the app key, channel and Lua login function name
 * in statics. The login view is opened through a handler using the static context, and the
 * listener reports success or page close back with Send51LoginState. Payment and account login
 * call the service directly on the caller's thread. On first launch a preferences flag makes it
 * add a home-screen shortcut.
 */
package cn.Draremex.zjs513;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import cn.Draremex.util.GameApp;

import com.mirevo.gamecenter.netconnect.bean.PaymentInfo;
import com.mirevo.gamecenter.netconnect.bean.UserInfo;
import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.netconnect.listener.PayStatusListener;
import com.mirevo.gamecenter.sdk.GameCenterService;

public class MainActivity extends GameApp {
    /**
     * Set in onCreate; the handler and Show51ChargeView use it, so onCreate must run before those
     * are called.
     */
    static Activity context;
    static String appKey;
    private static String key;
    private static String secret;
    static String channelId;
    static String channelName;
    /**
     * Not used here except as the first argument to Send51LoginState, passed back unchanged.
     */
    static String luaLoginStateFunc;
    private static String luaPayStateFunc;
    static {
        
        System.loadLibrary("SanGuoOL");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // After super.onCreate both context and GameApp's s_This refer to this instance.
        context = this;
        super.onCreate(savedInstanceState);
        
        // create the home screen shortcut only on first launch
        SharedPreferences sharedPreference = getSharedPreferences("data", MODE_PRIVATE);  
        SharedPreferences.Editor edit = sharedPreference.edit();  
        // A missing key reads as true, so only a fresh install, or cleared data, reaches
        // createShortCut. The flag is committed as false before the broadcast is sent.
        boolean createIcon = sharedPreference.getBoolean("CreateICON", true);
        if(createIcon)  
        {  
        	edit.putBoolean("CreateICON", false);  
        	edit.commit();
        	createShortCut();
        }
    }
    
    /**
     * Asks the launcher to add an icon (app_name, ic_launcher) that opens MainActivity.
     * "duplicate" set to false asks it not to add a second copy.
     */
    public void createShortCut()  
    {  
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");   
        shortcutintent.putExtra("duplicate", false);   
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));   
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher);   
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);   
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);  
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);   
      
        sendBroadcast(shortcutintent);   
    } 
    
    
    /**
     * The values are stored before the message is posted, because handler case 1 reads them when
     * it calls initSDK.
     */
    static public void Init51SDK(String luaLoginFun,String pAppKey, String pChannelID, String pChannelName)
    {
        luaLoginStateFunc = luaLoginFun;
        appKey = pAppKey;
        channelId = pChannelID;
        channelName = pChannelName;
        
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }
    
	static public void Show51LoginView()
	{
		Log.i("zjs_51", "login");
		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);
	}
	
	/**
	 * Runs on the caller's thread; unlike init and the login view, it does not go through the
	 * handler.
	 */
	static public void Account51Login(String serverid, String servername, String roleName, String gameLevel)
	{
	    GameCenterService.doLoginAccountForZJS(serverid, servername, roleName, gameLevel);
	}
	
	static public void Show51ChargeView(String extraInfo)
	{
	    PayStatusListener payStatusListener = new PayStatusListener() {
	        
	        @Override
	        public void onPaySuccess() {
	        }
	        
	        @Override
	        public void onPayFailed(String failedInfo) {
	        }
	        
	        @Override
	        public void onPayCancel() {
	        }
	    };
	    // Only extraInfo comes from the caller; grade, role id, role name and custom info are
	    // fixed literals.
	    PaymentInfo pInfo = new PaymentInfo();
	    pInfo.setGrade("grade");
	    pInfo.setRoleId("roleId");
	    pInfo.setRoleName("playerName");
	    pInfo.setCustomInfo("customInfo");
	    pInfo.setCallbackInfo(extraInfo);        
        GameCenterService.startGamePayActivity(context,pInfo);
	}
    
    /**
     * what 1 initialises the SDK and what 2 opens the login view. Any other value only reaches
     * super.handleMessage.
     */
    private static Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                GameCenterService.initSDK(context, appKey, channelId, channelName);
                break;
            case 2:
                {
                    AccountStatusListener accountStatusListener = new AccountStatusListener() {
                        @Override 
                        public void onFailed() {
                        }
                        
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            // Passes the user's name and id with the Lua function name saved by
                            // Init51SDK.
                            Send51LoginState(luaLoginStateFunc, userInfo.getUsername(), userInfo.getUserId());
                        }
                        
                        @Override
                        public void onLoginPwdError() {
                            // This and the two register callbacks below only show a toast. None of
                            // them calls back into native code, and neither does onFailed.
                            Toast.makeText(context.getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        }
                        
                        @Override
                        public void onRegisterSuccess(UserInfo userInfo) {
                            Toast.makeText(context.getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();
                        }
                        
                        @Override
                        public void onRegisterAccountExists() {
                            Toast.makeText(context.getApplicationContext(), "用户名存在", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoginPageClose() {
                            Toast.makeText(context.getApplicationContext(), "登录页面关闭", Toast.LENGTH_SHORT).show();
  							// An empty name and id -1 tell the native side that the page closed
  							// without a login.
  							Send51LoginState(luaLoginStateFunc, "", -1);
                        }
                    };
                    GameCenterService.startLoginActivity(context, accountStatusListener);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Implemented in the loaded native library; the long id carries -1 when no user logged in.
     */
    public static native void Send51LoginState(String pCallBackFunc, String strUserName, long aUserID);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
