/*
 * Shows a password-reset dialog that collects a phone number, an SMS verification code and a new
 * password, checks them locally and passes them to callbacks the host supplies. The nested Builder
 * gathers callbacks and state, creates the dialog, adds it through a FragmentManager and registers
 * it as a watcher of the shared countdown timer from TimeFactory.creator(1). Each timer tick
 * arrives in updateSeconds and is posted to secondsHandler, which disables the code button and
 * shows the seconds. The back arrow, the close icon and the back key each detach the dialog from
 * that timer. setErrorMsg and showSetNewPwdLayout only work once onCreateView has built the views.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.callback.PlatformForgotPwdGobackCallback;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.callback.PlatformSubmitNewPwdCallback;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 忘记密码弹窗
 */
public class PlatformForgotPwdDialog extends DialogFragment implements OnFocusChangeListener, SecondsWatcher {

	protected static final String KEY_ACCOUNT = "mc_account";
	protected static final String KEY_PASSWORD = "mc_password";
	/**
	 * Used both as the log tag and as the fragment tag when Builder.show adds the dialog.
	 */
	private static final String TAG = "PlatformLogin";
	private Context mContent;
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private PlatformLoginCallback mLoginCallback;
	private EditText edt_mc_platform_account_or_phone,edt_mc_platform_login_yzm,edt_mc_platform_new_pwd;
	private Button btn_mc_platform_submit_new_pwd,btn_yzm;
	private OnClickListener mForgmentPwdClick, mQuickRegisterClick,
			mThirdLoginClick, mmAccountLoginClick, ll_qucklogin_click,mGetSmsCodeClick;
	private PlatformForgotPwdGobackCallback mBackClick;
	/**
	 * Stays empty until showSetNewPwdLayout sets it, and is passed as the first argument of
	 * submitNewPwd.
	 */
	private String uid = "";
	private PlatformSubmitNewPwdCallback mNewPwdSubmitClick;
	InputMethodManager imm;
	private OnFocusChangeListener mFocusChangeListener;
	/**
	 * Handed back unchanged to the back callback and set as the back button's tag, so the host can
	 * tell which screen opened this dialog.
	 */
	private String fromWhere = "0";//忘记密码弹窗的来源
	/**
	 * account and pwd are only passed back through goBack, so the previous screen can restore what
	 * it had entered.
	 */
	private String account="";
	private String pwd="";
	private TextView error_tips_tv;//错误提示

	public PlatformForgotPwdDialog() {

	}

	/**
	 * mContent is used for every resource lookup. With the no-argument constructor (a fragment the
	 * system restored) it is taken from the activity in onCreate.
	 */
	public PlatformForgotPwdDialog(Context context) {
		mContent = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(CTInflaterUtils.getLayout(mContent,
				"dialog_mch_platform_forgot_pwd"), container, false);
		// imm stays null if the service lookup fails, which is why each editor listener checks it
		// before hiding the keyboard.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		ImageView btn_mc_platform_bind_cancle = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "btn_mc_platform_bind_cancle"));
		ImageView btn_mc_platform_close_iv = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "btn_mc_platform_close_iv"));

		// The dialog is dismissed and the host is told only when a back callback is set; the timer
		// is reset either way.
		btn_mc_platform_bind_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mBackClick!=null){
					dismissAllowingStateLoss();
					v.setTag(fromWhere);
					mBackClick.goBack(fromWhere,account,pwd);
				}
				stopTimeFactory();
			}
		});
		// Ends the whole flow rather than going back: it stops the timer, closes the host activity
		// through its static instance and reports a cancel to the SDK's login callback if one is
		// registered.
		btn_mc_platform_close_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				stopTimeFactory();
				TransparencyActivity.instance.closeActivity();
				if(MCApiFactory.getMCApi().getLoginCallback()!=null){
					MCApiFactory.getMCApi().getLoginCallback().onCancel();
				}

			}
		});
		
		edt_mc_platform_account_or_phone = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "edt_mc_platform_account_or_phone"));
		edt_mc_platform_login_yzm = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "edt_mc_platform_login_yzm"));
		edt_mc_platform_new_pwd = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "edt_mc_platform_new_pwd"));
		
		// Each of the three editor listeners returns false, so after the keyboard is hidden the
		// IME action still gets its default handling.
		edt_mc_platform_account_or_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(imm!=null) imm.hideSoftInputFromWindow(edt_mc_platform_account_or_phone.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  //收起软键盘
				}
				return false;
			}
		});
		edt_mc_platform_login_yzm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(imm!=null) imm.hideSoftInputFromWindow(edt_mc_platform_login_yzm.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  //收起软键盘
				}
				return false;
			}
		});
		edt_mc_platform_new_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(imm!=null) imm.hideSoftInputFromWindow(edt_mc_platform_new_pwd.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  //收起软键盘
				}
				return false;
			}
		});
		btn_mc_platform_submit_new_pwd = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "btn_mc_platform_submit_new_pwd"));
		btn_yzm = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "btn_yzm"));

		error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContent, "id", "error_tips_tv"));
		
		// A number passes only as 1 followed by exactly ten digits: "10000000000" passes, while
		// "1000000000" (ten digits) or "20000000000" shows the format error. Unlike submit, this
		// does not clear an older error before the checks.
		btn_yzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String accountStr = edt_mc_platform_account_or_phone.getText().toString().trim();

				if(accountStr.equals("")) {
					error_tips_tv.setText("手机号不能为空");
					return;
				}
				if(!accountStr.matches("^1[0-9]{10}$")){
					error_tips_tv.setText("手机号码格式不正确");
					return;
				}
				if(mGetSmsCodeClick!=null){//获取验证码
					// The trimmed number travels to the host listener as the clicked view's tag.
					view.setTag(accountStr);
					mGetSmsCodeClick.onClick(view);
				}
			}
		});
		btn_mc_platform_submit_new_pwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the previous error, then runs the checks in order, and the first one that
				// fails sets the message and stops. Values are trimmed, so a field holding only
				// spaces counts as empty.
				error_tips_tv.setText("");
				String accountStr = edt_mc_platform_account_or_phone.getText().toString().trim();
				String yzmStr = edt_mc_platform_login_yzm.getText().toString().trim();
				String passwordStr = edt_mc_platform_new_pwd.getText().toString().trim();
				if(accountStr.equals("")) {
					error_tips_tv.setText("手机号不能为空");
					return;
				}
				if(!accountStr.matches("^1[0-9]{10}$")){
					error_tips_tv.setText("手机号码格式不正确");
					return;
				}
				if (TextUtils.isEmpty(yzmStr)) {
					error_tips_tv.setText("验证码不能为空");
					return;
				}
				if (TextUtils.isEmpty(passwordStr)) {
					error_tips_tv.setText("新密码不能为空");
					return;
				}
				
				if(mNewPwdSubmitClick!=null){//提交新密码
					mNewPwdSubmitClick.submitNewPwd(uid,accountStr,yzmStr,passwordStr);
				}
			}
		});
		// With cancel disabled, the key listener below is the only handler for the back key.
		setCancelable(false);
		// The listener does not check the key event's action, so it runs for both the press and
		// the release of the back key. It removes this dialog as a timer watcher but, unlike
		// stopTimeFactory, leaves the timer running.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
				if(keyCode== KeyEvent.KEYCODE_BACK){			
					TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformForgotPwdDialog.this);
					dismissAllowingStateLoss();		
					if(mDialogKeyListener!=null)mDialogKeyListener.onKey(dialog, keyCode, event);
					return true;
				}
				return false;
			}
		});
		
		return view;
	}
	/**
	 * error_tips_tv is assigned in onCreateView, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setErrorMsg(String errorTips) {
		error_tips_tv.setText(errorTips);
	}

	/**
	 * Same precondition as setErrorMsg. It stores the user id for the later submit and fills in
	 * the phone field.
	 */
	public void showSetNewPwdLayout(String userId,String accountOrPhone){
		uid = userId;
		edt_mc_platform_account_or_phone.setText(accountOrPhone);
	}

	/**
	 * Resets the code button, removes this dialog as a watcher and cancels the timer instance
	 * shared through TimeFactory.creator(1).
	 */
	public void stopTimeFactory() {
		if(btn_yzm!=null){
			btn_yzm.setEnabled(true);
			btn_yzm.setText("获取验证码");
		}
		TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformForgotPwdDialog.this);
		TimeFactory.creator(1).cancel();
	}
	/**
	 * Only re-enables the button. The timer keeps running, so its next non-"0" tick disables the
	 * button again.
	 */
	public void reSendValidateCode() {
		if(btn_yzm!=null){
			btn_yzm.setEnabled(true);
			btn_yzm.setText("获取验证码");
		}
	}

	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	public void setmLoginCallback(PlatformLoginCallback loginCallback) {
		this.mLoginCallback = loginCallback;
	}

	public void setmForgmentPwdClick(OnClickListener mForgmentPwdClick) {
		this.mForgmentPwdClick = mForgmentPwdClick;
	}

	public void setmQuickRegisterClick(OnClickListener mQuickRegisterClick) {
		this.mQuickRegisterClick = mQuickRegisterClick;
	}

	public void setThirdLoginClick(OnClickListener thirdLoginClick) {
		this.mThirdLoginClick = thirdLoginClick;
	}

	public void setAccountLoginClick(OnClickListener mAccountLoginClick) {
		this.mmAccountLoginClick = mAccountLoginClick;
	}

	public void setLl_qucklogin_click(OnClickListener ll_qucklogin_click) {
		this.ll_qucklogin_click = ll_qucklogin_click;
	}
	public void setGetSmsCodeClick(OnClickListener getSmsCodeClick) {
		this.mGetSmsCodeClick = getSmsCodeClick;
	}
	public void setBackClick(PlatformForgotPwdGobackCallback backClick) {
		this.mBackClick = backClick;
	}
	public void setNewPwdSubmitClick(PlatformSubmitNewPwdCallback submitClick) {
		this.mNewPwdSubmitClick = submitClick;
	}
	public void setFromWhere(String fromwhere){
		this.fromWhere = fromwhere;
	}
	public String getFromWhere(){
		return this.fromWhere;
	}
	public void setAccount(String account){
		this.account = account;
	}
	public void setPassword(String pwd){
		this.pwd = pwd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mContent == null) {
			// A copy the system restored through the no-arg constructor: it takes the activity's
			// context and closes, since its listeners are gone and the host shows a fresh dialog.
			mContent = getActivity();
			dismissAllowingStateLoss();
		}

		// The style resource is looked up by name through mContent.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				 CTInflaterUtils.getIdByName(mContent,"style","MCCustomDialog"));
	}
	
	/**
	 * 设置dialog参数
	 */
	@Override
	public void onStart() {
		// The width is 88% of the screen's shorter side in either orientation; for example,
		// 1080x1920 gives (int)(1080 * 0.88) = 950. The attributes are changed in place before
		// super.onStart shows the dialog.
		Window window = getDialog().getWindow();	
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		Point pos = new Point();
		d.getSize(pos);
		if(pos.x>= pos.y){
			window.getAttributes().width = (int) (pos.y * 0.88f); // 设置宽度
			window.getAttributes().height = LayoutParams.WRAP_CONTENT;
		}else{
			window.getAttributes().width = (int) (pos.x * 0.88f); // 设置宽度
			window.getAttributes().height = LayoutParams.WRAP_CONTENT;
		}
		window.setGravity(Gravity.CENTER);
		super.onStart();
	}

	/**
	 * Collects the settings before the fragment exists and copies them onto it in create. Fields
	 * never set keep their defaults: null callbacks, empty strings and "0" for fromWhere.
	 */
	public static class Builder{
		
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private PlatformLoginCallback mmLoginCallback;
		private OnClickListener mmForgmentPwdClick, mmQuickRegisterClick,
				mmThirdLoginClick, mmAccountLoginClick, mmll_qucklogin_click, mGetSmsCodeClick;
		private PlatformForgotPwdGobackCallback mBackClick;
		private PlatformSubmitNewPwdCallback mNewPwdSubmitClick;
		private String account = "";
		private String pwd = "";
		private String fromWhere = "0";

		public Builder setAccount(String account) {
			this.account = account;
			return this;
		}
		public Builder setPassword(String pwd) {
			this.pwd = pwd;
			return this;
		}

		
		public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener){

			this.mmDialogKeyListener = listener;
			return this;
		}
		
		public Builder setGetSmsCodeClick(OnClickListener getSmsCodeClick) {
			this.mGetSmsCodeClick = getSmsCodeClick;
			return this;
		}
		public Builder setNewPwdSubmitClick(PlatformSubmitNewPwdCallback submitClick) {
			this.mNewPwdSubmitClick = submitClick;
			return this;
		}
		public Builder setBackClick(PlatformForgotPwdGobackCallback backClick) {
			this.mBackClick = backClick;
			return this;
		}
		public Builder setFromWhere(String fromwhere){
			this.fromWhere = fromwhere;
			return this;
		}
		private PlatformForgotPwdDialog create(Context context) {
			PlatformForgotPwdDialog dialog = new PlatformForgotPwdDialog(context);					
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmLoginCallback(mmLoginCallback);
			dialog.setmForgmentPwdClick(mmForgmentPwdClick);
			dialog.setmQuickRegisterClick(mmQuickRegisterClick);
			dialog.setThirdLoginClick(mmThirdLoginClick);
			dialog.setAccountLoginClick(mmAccountLoginClick);
			dialog.setLl_qucklogin_click(mmll_qucklogin_click);
			dialog.setBackClick(mBackClick);
			dialog.setGetSmsCodeClick(mGetSmsCodeClick);
			dialog.setNewPwdSubmitClick(mNewPwdSubmitClick);
			dialog.setFromWhere(fromWhere);
			dialog.setAccount(account);
			dialog.setPassword(pwd);
			return dialog;
		}
		
		/**
		 * Returns null without creating anything when fm is null. commitAllowingStateLoss runs the
		 * transaction later, so the views do not exist yet when this returns.
		 */
		public PlatformForgotPwdDialog show(Context context, FragmentManager fm){			
			if(fm == null){
				CTLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformForgotPwdDialog dialog = create(context);
		
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialog, TAG);
			ft.show(dialog);
			ft.commitAllowingStateLoss();

			// The dialog is registered right away, so ticks can arrive before onCreateView runs;
			// the handler ignores them while btn_yzm is null.
			TimeFactory.creator(1).getTimeChange().addWatcher(dialog);

			return dialog;
		}


	}

	/**
	 * Created on the thread that constructs the dialog, and runs button updates there. A tick of
	 * "0" re-enables the button with its label; any other value, for example "59", disables it and
	 * shows "59".
	 */
	Handler secondsHandler = new Handler()
	{


		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(null==btn_yzm) return;
			String second = (String)msg.obj;
			if("0".equals(second)){
				btn_yzm.setEnabled(true);
				btn_yzm.setText("获取验证码");
			}
			if(!"0".equals(second)){
				btn_yzm.setEnabled(false);
				btn_yzm.setText(second);
			}
		}
		
	};

	@Override
	public void updateSeconds(String time) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = time;
		secondsHandler.sendMessage(msg);
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Casts the view to EditText before checking its id, so it expects to be registered only
		// on EditText views. It forwards only when the view with the id named
		// edt_mc_platform_login_account loses focus and a listener is set.
		EditText et = (EditText)view;
		int registerAccountId = CTInflaterUtils.getIdByName(mContent, "id", "edt_mc_platform_login_account");
		if(view.getId() ==  registerAccountId){
			if(!hasFocus){
				if(mFocusChangeListener!=null){
					mFocusChangeListener.onFocusChange(view, hasFocus);
				}
			}
		}
	
	}
}
