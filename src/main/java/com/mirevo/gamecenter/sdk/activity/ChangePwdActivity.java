/*
 * Collects user name, old and new password, shows a progress dialog and sends them through
 * NetConnectService.doChangePwd; the reply comes back as a Message on this activity's handler. The
 * handler always dismisses the dialog first, then either stores msg.obj as the saved password and
 * closes, or toasts msg.obj. Messages with any other code only close the dialog.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.sdk.R;
import com.mirevo.gamecenter.sdk.util.Util;

/**
 * 修改密码页：成功(15)保存新密码并关闭，失败(16)显示服务器给出的原因
 */
public class ChangePwdActivity extends Activity {

	private EditText mUsername;
	private EditText mOldPwd;
	private EditText mNewPwd;
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecenter_change_pwd);

		mUsername = (EditText) findViewById(R.id.username_et);
		mOldPwd = (EditText) findViewById(R.id.old_pwd_et);
		mNewPwd = (EditText) findViewById(R.id.new_pwd_et);
		// Prefilled from the stored login; shows an empty field when nothing was saved, because
		// Util returns an empty string by default.
		mUsername.setText(Util.getUserName(getApplicationContext()));

		Button okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Cancelable is true, so the user can close the dialog while the request is still
				// running; the handler dismisses it again anyway.
				mProgress = ProgressDialog.show(ChangePwdActivity.this, "51游戏中心", "修改中…", false, true);
				NetConnectService.doChangePwd(handler, mUsername.getText().toString(),
						mOldPwd.getText().toString(), mNewPwd.getText().toString());
			}
		});

		Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgress != null) {
				mProgress.dismiss();
			}

			if (msg.what == 15) {
				// msg.obj is stored as-is, so the code 15 reply is taken to carry the new password
				// string.
				Util.savePassword(getApplicationContext(), (String) msg.obj);
				finish();
			} else if (msg.what == 16) {
				Toast.makeText(ChangePwdActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

}
