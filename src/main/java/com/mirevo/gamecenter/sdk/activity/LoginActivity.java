/*
 * Shows the login form, refilled from stored credentials on each resume, and passes the entered
 * account to NetConnectService.doLoginAccount along with the static listener installed by the
 * caller. Network replies return to one Handler keyed by msg.what. Failures and wrong-password
 * answers go to the listener. Success stores the user id and name in GameCenterService, starts the
 * push notification service and closes the page. The same Handler receives customer service
 * contact details, fetched only when the saved copy is older than the refresh period, and stores
 * them through Util. The listener must be set before the page is used, because the back key calls
 * it directly.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.bean.UserInfo;
import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.R;
import com.mirevo.gamecenter.sdk.util.Util;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
	
    public static AccountStatusListener listener = null;
    public static String userName;
	private EditText mUsername;
	private EditText mPassword;
	
	/**
	 * 1000*60*60*24*3 = 259,200,000 ms. This is computed in int and fits below the int limit
	 * before widening to long.
	 */
	private final long askTelAndQQRefreshTime= 1000*60*60*24*3;//3天
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecenter_login);
		
		initLoginPage();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume rather than only in onCreate, so the fields match storage each
		// time the page returns to the foreground.
		userName = Util.getUserName(getApplicationContext());
		mUsername.setText(userName);
		
		String password = Util.getPassword(getApplicationContext());
		mPassword.setText(password);
	}
	
	
	private void initLoginPage(){
		mUsername = (EditText) findViewById(R.id.login_accountedit_actv);
		mPassword = (EditText) findViewById(R.id.login_password_et);
		final Button mAccountDel = (Button) findViewById(R.id.login_delaccount_btn);
		
		mUsername.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear button only while the account field has text. The clear button
				// empties both fields.
				if (mUsername.getText().length() > 0) {
					mAccountDel.setVisibility(View.VISIBLE);
				} else {
					mAccountDel.setVisibility(View.INVISIBLE);
				}
			}
		});
		mAccountDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mUsername.getText().clear();
				mPassword.getText().clear();
				mAccountDel.setVisibility(View.GONE);
			}
		});
		
		Button loginButton = (Button) findViewById(R.id.login_login_btn);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
				
				checkLoginInputParams(LoginActivity.this, mUsername, mPassword, listener);
			}
		});
		
		Button changepwdBtn = (Button) findViewById(R.id.login_changepwd_btn);
		changepwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
				startActivity(new Intent(getApplicationContext(), ChangePwdActivity.class));
			}
		});
		
		Button registerButton = (Button) findViewById(R.id.login_register_btn);
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
				GameCenterService.startRegisterActivityForResult(LoginActivity.this, listener);
			}
		});
		
		long savedTime = Util.getAskTelQQTime(getApplicationContext());
		// A saved time of zero or less means the details were never fetched. Otherwise they are
		// refetched once the age exceeds 259,200,000 ms; for example, four days' age qualifies.
		// The Handler's 11 branch records the new time.
		if(savedTime<=0||System.currentTimeMillis()-savedTime>askTelAndQQRefreshTime){
			doGetTelAndQQ(GameCenterService.appKey);
		}
		
		callPhoneAnalytics();
	}
	
	private void callPhoneAnalytics(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameCenterService.callGameAnalytics(this, dm);
	}
	
	/**
	 * Checks the account first and then the password, toasting on the first empty one. Only when
	 * both are present does it open the progress dialog, which the Handler later dismisses.
	 */
	private void checkLoginInputParams(Context context,EditText mUsername,EditText mPassword,AccountStatusListener listener){
		String username = mUsername.getText().toString();
		if(TextUtils.isEmpty(username)){
			Toast.makeText(context, "账号必须填写", Toast.LENGTH_SHORT).show();
		}else{
			String password = mPassword.getText().toString();
			if(TextUtils.isEmpty(password)){
				Toast.makeText(context, "密码必须填写", Toast.LENGTH_SHORT).show();
			}else{
				mProgress = showProgress(context, "51游戏中心", "登录中…", false, true);
				doLoginAccount(username,password,listener);
			}
		}
	}
	
	private ProgressDialog showProgress(Context context,CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
	
    private ProgressDialog mProgress;
	private void doLoginAccount(String username,String password,AccountStatusListener listener){
		NetConnectService.doLoginAccount(getApplicationContext(), handler,username,password,listener);
	}
	
	private void doGetTelAndQQ(String appKey){
		NetConnectService.doGetTelAndQQ(handler,appKey);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 11 comes from the contact-details fetch, which runs apart from login, so it
			// must not close the login progress dialog.
			if (mProgress!=null && msg.what!=11) {				
				mProgress.dismiss();
			}
			
			if (msg.what==-1) {				
				AccountStatusListener listener = (AccountStatusListener) msg.obj;
				listener.onFailed();
			}else if(msg.what==-2){
				AccountStatusListener listener = (AccountStatusListener) msg.obj;
				// A wrong password clears the stored password, so the next resume does not refill
				// it.
				Util.savePassword(LoginActivity.this.getApplicationContext(), "");
				listener.onLoginPwdError();
			}else if(msg.what==1){
				@SuppressWarnings("unchecked")
				Map<String, Object> resMap = (HashMap<String,Object>)msg.obj;
				AccountStatusListener listener = (AccountStatusListener)resMap.get("listener");
				UserInfo info = (UserInfo)resMap.get("info");
				
				// The id and name are stored before onLoginSuccess runs, so the listener already
				// sees them in GameCenterService.
				Util.saveUserID(LoginActivity.this.getApplicationContext(),String.valueOf(info.getUserId()));
				GameCenterService.userId = String.valueOf(info.getUserId());
				GameCenterService.userName = info.getUsername();
				
				listener.onLoginSuccess(info);
				GameCenterService.startPushNotificationService(getApplicationContext());
				LoginActivity.this.finish();
			}else if(msg.what==11){
				@SuppressWarnings("unchecked")
				HashMap<String, String> resultMap = (HashMap<String, String>) msg.obj;
				Util.saveServiceTel(getApplicationContext(), resultMap.get("tel"));
				Util.saveServiceQQ(getApplicationContext(), resultMap.get("qq"));
				Util.saveAskTelQQTime(getApplicationContext(), System.currentTimeMillis());
			}
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 12 from a launched activity closes the login page as well.
		if(resultCode==12){//结束本页面
			finish();
		}
	}

	// 返回键关闭登录页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tells the listener the page closed, then finishes and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			listener.onLoginPageClose();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
