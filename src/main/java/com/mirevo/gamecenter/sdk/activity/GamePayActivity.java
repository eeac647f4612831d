/*
 * Runs a two-page in-game top-up screen inside a ViewFlipper: the first page picks a payment
 * channel and the second picks an amount. Choosing a channel tags the pay button with that
 * channel's constant. Pressing the button first registers an order through
 * GameCenterService.callGamePayStatistics under a fresh serial number, and only on success does
 * payBtnHandler open the AliPayService or YeepayService page. Payment outcomes reach
 * mPayStatusListener, either directly from AliPayService or through onActivityResult for
 * YeepayService. After a successful payment, a VIP check decides whether to close the screen or
 * open the VIP password-protection activity.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.listener.PayStatusListener;
import com.mirevo.gamecenter.netconnect.listener.StatisticsStatusListener;
import com.mirevo.gamecenter.sdk.AliPayService;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.R;
import com.mirevo.gamecenter.sdk.YeepayService;
import com.mirevo.gamecenter.sdk.util.Util;

public class GamePayActivity extends Activity {
	
	/**
	 * Gates the channel buttons on the first page. It is cleared while the post-payment VIP check
	 * is pending and set again when that check's Handler answers.
	 */
	private boolean isPayBtnClickable = true;
	
	private Button payBtn;
	private ProgressBar payLoading;
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecenter_pay_main);

		// Built before initPayView so that the AliPayService call, onActivityResult and the back
		// key all report to the same listener.
		mPayStatusListener=new PayStatusListener() {
			
			@Override
			public void onPayFailed(String returnCode) {
				Log.i("yangl", "onPayFailed: ");
				Toast.makeText(GamePayActivity.this.getApplicationContext(), "支付失败,code:"+returnCode, Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onPaySuccess() {
				Log.i("yangl", "onPaySuccess: ");
				
				// Handles the VIP check result. An arg1 of -1 closes the screen with a success
				// toast; any other value opens the VIP password-protection activity, whose result
				// then finishes this screen in onActivityResult.
				Handler mHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						isPayBtnClickable=true;
						
						if(msg.arg1==-1){
							Log.i("yangl", "finish:"+msg.arg1);
							GamePayActivity.this.finish();
							Toast.makeText(GamePayActivity.this.getApplicationContext(), "付款成功", Toast.LENGTH_SHORT).show();
						}else{
							Log.i("yangl", "startVipPwdProtected:"+msg.arg1);
							GameCenterService.startVipPwdProtectedActivity(GamePayActivity.this);
						}
						
					}
				};

				isPayBtnClickable = false;
				NetConnectService.getIsVipUser(GamePayActivity.this, GameCenterService.appKey, GameCenterService.userId, mHandler);
				
			}
			
			@Override
			public void onPayCancel() {
				Log.i("yangl", "onPayCancel: ");
				
			}
		};
		
		initPayView();
	}
	
    private void initPayView(){
    	// 返回按钮
		Button leftBtn = (Button) findViewById(R.id.titlebar_leftbtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView payLogView = (TextView) findViewById(R.id.indexView);
		payLogView.setText("充值记录");
		payLogView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(GameCenterService.userId)){
					Toast.makeText(GamePayActivity.this, "请登录后查看", Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(getApplicationContext(), PayLogActivity.class));
				}
			}
		});
		
		TextView serviceQQ = (TextView) findViewById(R.id.service_qq_tv);
		serviceQQ.setText("51客服QQ："+Util.getServiceQQ(this));
		TextView serviceTel = (TextView) findViewById(R.id.service_tel_tv);
		serviceTel.setText("51客服电话："+Util.getServiceTel(this));
		
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("游戏充值");
		
	    ViewFlipper vf = (ViewFlipper) findViewById(R.id.main_flipper);     
	    // Pages are inflated by resource name and appended in order, so the channel list comes
	    // first and showNext moves to the amount page.
	    final View payListView = getLayoutInflater().inflate(getResources().getIdentifier("gamecenter_pay_list", "layout", getPackageName()), null);       
	    initPayListPage(payListView,vf);
	    // onKeyDown compares against the "1" tag to choose between stepping back a page and
	    // cancelling.
	    payListView.setTag("1");
	    vf.addView(payListView);
	    
	    final View payValueView = getLayoutInflater().inflate(getResources().getIdentifier("gamecenter_pay_value", "layout", getPackageName()), null);
	    initPayValuePage(payValueView);
	    payValueView.setTag("2");
	    vf.addView(payValueView);
	    
	    // With no logged-in user name, the screen closes at once with a login prompt. finish only
	    // schedules the close, so the pages are still built.
	    if(TextUtils.isEmpty(GameCenterService.userName)){
			finish();//关闭支付窗口
			Toast.makeText(getApplicationContext(), "请登录后查看", Toast.LENGTH_SHORT).show();
		}
	}
    
    private void initPayValuePage(View view){
    	// payBtn and payLoading are fields because payBtnHandler re-enables the button and hides
    	// the spinner once order registration answers.
    	final Spinner paySpinner = (Spinner) view.findViewById(R.id.pay_spinner);
    	payBtn = (Button) view.findViewById(R.id.pay_btn);
    	payLoading = (ProgressBar) view.findViewById(R.id.pay_loading);
    	payBtn.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Stays disabled until payBtnHandler handles the outcome, so a second tap cannot
    			// register a second order. The selected spinner item is passed on as the amount
    			// string.
    			payBtn.setClickable(false);
    			payLoading.setVisibility(View.VISIBLE);
    			if((Integer)(v.getTag()) == ALIPAY_CHANNEL_STATUS){
    				switchPayPage(ALIPAY_CHANNEL_STATUS,(String) paySpinner.getSelectedItem());
    			}else if((Integer)(v.getTag()) == YEEPAY_CHANNEL_STATUS){
    				switchPayPage(YEEPAY_CHANNEL_STATUS,(String) paySpinner.getSelectedItem());
    			}
    		}
    	});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The request code separates the VIP password-protection activity, which ends this screen,
    	// from every other result. Those are handed to YeepayService, which turns them into calls
    	// on mPayStatusListener.
    	if (requestCode == GameCenterService.PWD_PROPWTED_REQUEST_TYPE) {
			// 从VipPwdProtectedActivity传来的回调
			this.finish();
		} else {
			// 易宝支付回调
			YeepayService.yeepayCallback(data, mPayStatusListener);
		}
    }
    	
    public PayStatusListener mPayStatusListener;
    
	private void initPayListPage(View view,final ViewFlipper vf) {
		TextView gameName = (TextView) view.findViewById(R.id.game_name_tv);
		gameName.setText("醉江山");
		
		TextView gameAccount = (TextView) view.findViewById(R.id.game_account_tv);
		gameAccount.setText(GameCenterService.userName);
		
		Button mAlipayBtn = (Button) view.findViewById(R.id.pay_alipay_btn);
		mAlipayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the VIP check is pending. Otherwise it slides to the amount page,
				// retitles the screen and stores ALIPAY_CHANNEL_STATUS on the pay button so its
				// click handler knows which channel to start.
				if(isPayBtnClickable){
					vf.setInAnimation(getApplicationContext(), R.anim.left_in);
					vf.setOutAnimation(getApplicationContext(), R.anim.left_out);
					vf.showNext();
					//change title
			    	TextView titleView = (TextView) findViewById(R.id.titleView);
			    	titleView.setText("支付宝充值");
					//change button tag
					Button payBtn = (Button) vf.getCurrentView().findViewById(R.id.pay_btn);
					if(payBtn!=null){
						payBtn.setTag(Integer.valueOf(ALIPAY_CHANNEL_STATUS));
					}
					//change tips
					TextView pay_tips = (TextView) vf.getCurrentView().findViewById(R.id.pay_tips);
					if(pay_tips!=null){
						pay_tips.setText("温馨提示：\n1、为了您的安全,付款时请勿保存密码。\n2、请确保您的付款账户余额充足。");
					}
				}
			}
		});
		Button mMobileCardBtn = (Button) view.findViewById(R.id.pay_mobile_card_btn);
		mMobileCardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isPayBtnClickable){
					vf.setInAnimation(getApplicationContext(), R.anim.left_in);
					vf.setOutAnimation(getApplicationContext(), R.anim.left_out);
					vf.showNext();
					//change title
			    	TextView titleView = (TextView) findViewById(R.id.titleView);
			    	titleView.setText("充值卡充值");
					//change button tag
					Button payBtn = (Button) vf.getCurrentView().findViewById(R.id.pay_btn);
					if(payBtn!=null){
						// Same flow as the other channel button, but with YEEPAY_CHANNEL_STATUS
						// and card-specific tips.
						payBtn.setTag(Integer.valueOf(YEEPAY_CHANNEL_STATUS));//点卡
					}
					//change tips
					TextView pay_tips = (TextView) vf.getCurrentView().findViewById(R.id.pay_tips);
					if(pay_tips!=null){
						pay_tips.setText("温馨提示：\n请根据充值卡面额选择正确的充值金额，并仔细核对卡号和密码。\n如有疑问请询问客服。");
					}
				}
			}
		});
	}
	/**
	 * Only overwritten once order registration succeeds, so payBtnHandler always hands on the
	 * amount that was registered.
	 */
	String payAmount = "0";
	
	// 切换充值页面
	private void switchPayPage(int key,String amount) {
		// Each branch stores a new serial number in GameCenterService.OrderNum51, which the
		// YeepayService page reuses, and registers it with channel-specific arguments. On success
		// the listener posts the channel constant to payBtnHandler; on failure it posts -1.
		if(key==ALIPAY_CHANNEL_STATUS){
			StatisticsStatusListener statisticsStatuslistener = new StatisticsStatusListener() {
				@Override
				public void onSuccess() {
					payAmount=amount;
					payBtnHandler.sendEmptyMessage(ALIPAY_CHANNEL_STATUS);
				}
				
				@Override
				public void onFailed(String failedInfo) {
					payBtnHandler.sendEmptyMessage(-1);
				}
			};
			GameCenterService.OrderNum51 = Util.getSerialNo();
			GameCenterService.callGamePayStatistics(GameCenterService.OrderNum51,"",0,0,amount,"0",0,statisticsStatuslistener);
		}else if(key==YEEPAY_CHANNEL_STATUS){
			StatisticsStatusListener statisticsStatuslistener = new StatisticsStatusListener() {
				@Override
				public void onSuccess() {
					payAmount=amount;
					payBtnHandler.sendEmptyMessage(YEEPAY_CHANNEL_STATUS);
				}
				
				@Override
				public void onFailed(String failedInfo) {
					payBtnHandler.sendEmptyMessage(-1);
				}
			};
			GameCenterService.OrderNum51 = Util.getSerialNo();
			GameCenterService.callGamePayStatistics(GameCenterService.OrderNum51,"",1,-1,amount,"0",0,statisticsStatuslistener);
		}
	}
	
	/**
	 * Used both as pay button tags and as payBtnHandler message codes, so they must differ from
	 * each other and from -1, which signals a registration failure.
	 */
	private final static int YEEPAY_CHANNEL_STATUS = 10;
	private final static int ALIPAY_CHANNEL_STATUS = 11;
	
	Handler payBtnHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs for every outcome, failure included, so the user can retry.
			payBtn.setClickable(true);
    		payLoading.setVisibility(View.INVISIBLE);
			
			switch (msg.what) {
			case YEEPAY_CHANNEL_STATUS:
				YeepayService.showYeepayPage(GamePayActivity.this,payAmount,"醉江山游戏充值","醉江山游戏充值","CH_MOBILE",GameCenterService.OrderNum51);
				break;
			case ALIPAY_CHANNEL_STATUS:
				AliPayService.showAlipayPage(GamePayActivity.this, "醉江山游戏充值"
						, "醉江山游戏充值", payAmount, mPayStatusListener);
				break;
			
			case -1:
				Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		
	};
	
	// 返回键：不在首页时退回上一页，否则视为取消支付
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats from a held key are ignored. On the amount page the key slides back, restores
		// the title and is consumed. On the first page the listener gets onPayFailed with a cancel
		// code, and the default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ViewFlipper vf = (ViewFlipper) findViewById(R.id.main_flipper); 
			if(!vf.getCurrentView().getTag().toString().equals("1")){
				vf.setInAnimation(getApplicationContext(), R.anim.right_in);
				vf.setOutAnimation(getApplicationContext(), R.anim.right_out);
				vf.showPrevious();
				//change title
		    	TextView titleView = (TextView) findViewById(R.id.titleView);
		    	titleView.setText("游戏充值");
		    	return true;
			}else{
				mPayStatusListener.onPayFailed("取消支付");
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
