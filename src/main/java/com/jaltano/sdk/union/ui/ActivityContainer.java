/*
 * Hosts the SDK's login, sign-up, quit, bind-phone and prompt screens as fragments inside one
 * Activity, picking the screen from the TYPE int in the launching Intent. Callers go through
 * invokeAction, which stores the caller's callback in the static field for that action type and
 * then starts this Activity. onCreate reads TYPE and calls onFragmentChange, which passes the
 * stored callback and extras to the fragment class's static setters and swaps the new fragment
 * into the main frame. Fragments, callbacks and the login flag are all static, so later launches
 * and other classes share them. isLoginUIShowed blocks a second login launch and is cleared on
 * back press and on destroy.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.iapi.IBackPress;
import com.jaltano.sdk.union.ui.iapi.IFragmentChange;
import com.jaltano.sdk.union.ui.iapi.IShowFloatWidget;
import com.jaltano.sdk.union.ui.res.UIManager;

public class ActivityContainer extends Activity implements IFragmentChange,
		IBackPress,IShowFloatWidget {

	//在跳转到需要显示的Fragment时，Bundle extra中保存此Fragment的显示参数而
	//设置的键
	private static final String ACTION_PARAMS = "ACTION_PARAMS";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name in the host app's package at runtime rather than through
		// a generated R class, so the host must ship a layout with this name.
		int layout = getResources().getIdentifier("ibn_activity_container",
				"layout", getPackageName());
		setContentView(layout);
		setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        getWindow().setGravity(Gravity.CENTER);
		/**
		 * 根据不同类型，跳转不同的界面进行显示
		 */
		Bundle extra = getIntent().getExtras();
		// Without extras no fragment is shown and the title-bar back button is never wired.
		if (extra != null) {
			// A missing TYPE falls back to INVALID_TYPE (48), which reaches the default branch and
			// shows no fragment.
			int type = extra.getInt(ActionType.TYPE,
					ActionType.INVALID_TYPE);
			switch (type) {
			case ActionType.LOGIN:
				//标记登录界面已显示，避免重复打开登录界面
				onFragmentChange(FragmentID.LOGIN_FRAGMENT,getLoginExtra());
				// Set after the switch so that invokeAction returns early on any further LOGIN
				// request while this screen is up.
				isLoginUIShowed = true;
				break;
			case ActionType.SIGN_UP:
				// Passes the caller's ACTION_PARAMS bundle, or an empty Bundle when invokeAction
				// got null params, so sign-up is never given null extras from this path.
				onFragmentChange(FragmentID.SIGN_UP_FRAGMENT, extra.getBundle(ACTION_PARAMS) != null ? extra.getBundle(ACTION_PARAMS) : new Bundle());
				break;
			case ActionType.QUIT:
				onFragmentChange(FragmentID.QUIT_FRAGMENT, null);
				break;
			case ActionType.BIND_PHONE:
				onFragmentChange(FragmentID.BIND_PHONE_FRAGMENT, null);
				break;
			case ActionType.SCREEN_SHOTS:
				onFragmentChange(FragmentID.SCREEN_SHOTS_FRAGMENT, null);
				break;
			default:
				break;
			}
			//绑定手机页面标题栏返回按钮点击事件
			Button btn_back = (Button)findViewById(UIManager.getID(this,"bn_bind_phone_btn_back"));
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			//在绑定手机类型的界面中显示标题栏
			if(type == ActionType.BIND_PHONE){
				btn_back.setVisibility(View.VISIBLE);
			}else{
				btn_back.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取上次登陆保存的账号密码
	 * @return
	 */
	private Bundle getLoginExtra(){
		return UserManager.getInstance().getStoredUSerInfo(this);
	}
	/**
	 * 此接口的主要功能是进行界面的跳转
	 * @param actionType
	 */
	public static void invokeAction(Activity context,int actionType,Bundle params,
			ICallback callback){
		// LOGIN keeps the first caller's callback and starts nothing while the login screen is
		// flagged as shown. SIGN_UP, QUIT, DESTROY and PAY overwrite their callback on every call,
		// so the latest caller wins. Other types store no callback but still launch the Activity.
		switch (actionType) {
		case ActionType.LOGIN:
			//登录界面已显示时不再重复打开
            if (!isLoginUIShowed) {
                loginCallback = callback;
            }else{
                return;
            }
			break;
		case ActionType.SIGN_UP:
			signUpCallback = callback;
			break;
		case ActionType.QUIT:
			quitCallback = callback;
			break;
		case ActionType.DESTROY:
			destroyCallback = callback;
			break;
		case ActionType.PAY:
			payCallback = callback;
			break;
		default:
			break;
		}
		Intent intent = new Intent();
		intent.setClass(context, ActivityContainer.class);
		intent.putExtra(ActionType.TYPE, actionType);
		// params may be null; onCreate's SIGN_UP case replaces a null bundle with an empty one.
		intent.putExtra(ACTION_PARAMS, params);
		context.startActivity(intent);
	}

    /**
     * 设置自动登录间隔
     */
	public static void setAutoLoginInterVal(int interVal){
		autoLoginInterval = interVal;
	}

	//切换显示的Fragment
	@SuppressLint("NewApi")
	@Override
	public void onFragmentChange(int type,Bundle extra) {
		// A new transaction is started on every call, and both static fields are overwritten each
		// time.
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		//处理跳转过来的类型
		switch (type) {
		case FragmentID.LOGIN_FRAGMENT: //登录
			Log.d("change to LoginFragment");
			loginFragment = new LoginFragment();
			// Callback and extras go through static setters instead of fragment arguments, so they
			// are class-wide and a later onFragmentChange call replaces them.
			LoginFragment.setCallback(loginCallback);
			LoginFragment.setExtra(extra);
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					loginFragment);
			// Each screen is added to the back stack, so the default back handling returns to the
			// previous screen. Examples are forget-password going back to login, or sign-up opened
			// from login going back to login.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case FragmentID.SIGN_UP_FRAGMENT: //注册
			Log.d("change to SignUpFragment");
			// SIGN_UP's own screen answers its callback; the login screen's quick sign-up answers the login's.
			SignUpFragment.setCallback(getIntent().getIntExtra(ActionType.TYPE, ActionType.INVALID_TYPE) == ActionType.SIGN_UP ? signUpCallback : loginCallback);
			SignUpFragment.setExtra(extra);
			sigupFragment = new SignUpFragment();
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					sigupFragment);
			fragmentTransaction.addToBackStack("sign_up");
			fragmentTransaction.commit();
			break;
		case FragmentID.FORGET_PWD_FRAGMENT: //忘记密码
			Log.d("change to ForgetPwdFragment");
			// extra用于参数传递
			ForgetPwdFragment.setExtra(extra);
			// Extras are set before the fragment is created so that the new instance can see them.
			ForgetPwdFragment.setCallback(forgetPwdCallback);
			forgetFragment = new ForgetPwdFragment();
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					forgetFragment);
			fragmentTransaction.addToBackStack("forget");
			fragmentTransaction.commit();
			break;
		case FragmentID.QUIT_FRAGMENT: //退出
			Log.d("change to QuitFragment");
			QuitFragment.setCallback(quitCallback);
			quitFragment = new QuitFragment();
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					quitFragment);
			fragmentTransaction.addToBackStack("quit");
			fragmentTransaction.commit();
			break;
		case FragmentID.PROTOCOL_FRAGMENT: //协议
			Log.d("change to ProtocolFragment");
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					new ProtocolFragment());
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case FragmentID.BIND_PHONE_FRAGMENT: //绑定手机
			Log.d("change to BindPhoneFragment");
			bindPhoneFragment = new BindPhoneFragment();
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					bindPhoneFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case FragmentID.AUTOLOGIN_FRAGMENT: //自动登录
			Log.d("change to AutoLoginFragment");
			autoLoginFragment = new AutoLoginFragment();
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					autoLoginFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case FragmentID.SCREEN_SHOTS_FRAGMENT: //截屏
			Log.d("change to ScreenShotsFragment");
			// The SCREEN_SHOTS type shows a SignUpPromptFragment, which is kept in
			// screenShotsFragment.
			screenShotsFragment = new SignUpPromptFragment();
			fragmentTransaction.replace(
					UIManager.getID(this, "jh_container_layout_main_frame"),
					screenShotsFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	/**
     * 监听点击容器Fragment界面以外的区域，点击界面以外时不处理
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View decorView = getWindow().getDecorView();
		int width = decorView.getWidth();  
	    int height = decorView.getHeight();  
	    int x = (int)event.getX();  
	    int y = (int)event.getY(); 
	    // Coordinates are compared with the decor view's size. For example, in a 600x400 window a
	    // touch at x=650 or at x=0 counts as outside and is swallowed by returning true. Inside
	    // points get the Activity's default handling.
	    if(x>0 && y>0 && x<width && y<height) {  
	    	return super.onTouchEvent(event);
	    }  else {
	    	return true;
	    }
	}

	/**
	 * 此处ActivityContainer界面的后退动作专门管理Fragment的后退动作
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		Log.e("ActivityContainer onBackPressed.......................");
		// Cleared before any branch runs, so even when back is ignored on the auto-login screen, a
		// later LOGIN request can open the login screen again.
		isLoginUIShowed = false;
		Log.e("loginFragment != null && loginFragment.isVisible() = "+(loginFragment != null && loginFragment.isVisible()));
		Log.e("quitFragment != null && quitFragment.isVisible() = "+(quitFragment != null && quitFragment.isVisible()));
		Log.e("bindPhoneFragment != null && bindPhoneFragment.isVisible() = "+(bindPhoneFragment != null && bindPhoneFragment.isVisible()));
		// On the login, quit or bind-phone screen, the sign-up screen that SIGN_UP opened, or the
		// sign-up prompt, back closes the whole Activity instead of popping the stack.
		if((loginFragment != null && loginFragment.isVisible())
				|| (quitFragment != null && quitFragment.isVisible())
				|| (bindPhoneFragment != null && bindPhoneFragment.isVisible())
				|| (sigupFragment != null && sigupFragment.isVisible() && getIntent().getIntExtra(ActionType.TYPE, ActionType.INVALID_TYPE) == ActionType.SIGN_UP)
				|| (screenShotsFragment != null && screenShotsFragment.isVisible())){
			Log.e("loginCallback != null = "+(loginCallback != null && loginFragment.isVisible()));
			// loginFragment.isVisible() is evaluated only when loginCallback is non-null.
			if(loginCallback != null && loginFragment.isVisible()){
				//在登陆界面按返回键取消登录
				loginCallback.onFinished(Constants.User.LOGIN_CANCEL, null);
				Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
				LoginFragment.setIsShowSwitchingAccounts(false);
			}
			// Finishing also leads to onDestroy, which clears the login flag again.
			finish();
		}else if(autoLoginFragment != null && autoLoginFragment.isVisible()){
			//在自动登录界面只有点击换账号(SwitchingAccounts)时才执行后退
			if(AutoLoginFragment.getIsClickSA()){
				super.onBackPressed();
			}
		}else{
			// Activity's default back pops the fragment back stack when it has entries and
			// otherwise finishes the Activity.
			super.onBackPressed();
		}
	}

	/**界面销毁时重置登录界面的显示状态
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoginUIShowed = false;
	}

	@Override
	public void onBackPress() {
        // Fragments reach this through IBackPress. It applies the same rules as the hardware back
        // key.
        isLoginUIShowed = false;
        onBackPressed();
    }

	/**
	 * Lets other classes answer the login caller directly, since the callback is held only in this
	 * static field.
	 */
	public static ICallback getLoginCallback() {
		return loginCallback;
	}

	private static FragmentManager fragmentManager;
	private static FragmentTransaction fragmentTransaction;
	private static Fragment loginFragment;
	private static SignUpFragment sigupFragment;
	private static ForgetPwdFragment forgetFragment;
	private static QuitFragment quitFragment;
	private static AutoLoginFragment autoLoginFragment;
	private static BindPhoneFragment bindPhoneFragment;
	private static SignUpPromptFragment screenShotsFragment;

	/**
	 * 各个操作状态的回调函数
	 */
	private static ICallback loginCallback;
	private static ICallback signUpCallback;
	private static ICallback quitCallback;
	private static ICallback destroyCallback;
	private static ICallback payCallback;
	private static ICallback forgetPwdCallback;
	/**
	 * Default value, replaced only through setAutoLoginInterVal.
	 */
	private static int autoLoginInterval = 10080;
	/**
	 * Static so that invokeAction can check it before any instance exists.
	 */
	private static boolean isLoginUIShowed = false;
	@Override
	public void onShowFloatWidget() {
		// Passes this Activity to UnionSDK, which shows the floating widget.
		UnionSDK.getInstance().onShowFloatWidget(this);
	}
	public static boolean isLoginUIShowed(){
        return isLoginUIShowed;
    }
    /**
     * Lets other classes raise or clear the login guard without a back press or destroy.
     */
    public static void setLoginUIStatus(boolean isShow){
        isLoginUIShowed = isShow;
    }
}
