/*
 * Drives the account login screen: it fills the form from the stored account, may start a delayed
 * automatic login, checks the typed input, sends the login request through UserAction and stores
 * the result. onCreateView reads the saved account via setAutoLoginInfo. If automatic login
 * applies, it swaps to the auto-login fragment and calls login() after two seconds. login()
 * reports back through isLoginSuccess or isLoginFail, and both store the account and pass the
 * result to the shared callback. Views, flags and stored credentials are static, so other classes
 * can change this screen through static methods such as updateListView, closePopupWindow,
 * updateEditText and the switching-account setters.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.adapter.UserInfoItemAdapter;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.database.PersonService;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatwidget.LoginSuccessWindow;
import com.jaltano.sdk.union.ui.floatwidget.ScreenUtils;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.util.Validator;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Put in the password field when a saved password hash exists, so the field is not empty. In
     * login() a field holding exactly this text gives no new hash, and the stored hash is sent
     * instead.
     */
    private static final String PASSWORD_PLACE_HOLDER = "@@@@@@";
    /**
     * 是否保存密码
     */
    private static boolean keepPwd = true;
    /**
     * EditText的文字是否被更改了
     */
    private static boolean isEditTextModified = false;

    /**
     * Static methods below reach these views, so these fields point at the views of the most
     * recently created screen; each onCreateView call overwrites them.
     */
    private static Activity mActivity;
    private static EditText etxUserName;
    private static EditText etxPassword;
    private static CheckBox cbxKeepPwd;
    private static TextView txvKeepPwd;
    private static TextView txvForgetPwd;
    private static Button btnQuickLogin;
    private static Button btnQuickSignUp;
    /**
     * 清除按钮
     */
    private static Button btn_ClearUserName;
    private static Button btn_ClearPwd;
    /**
     * 展开按钮
     */
    private static Button btn_Unfold;
    /**
     * The username row; the dropdown list is anchored under it and uses its width.
     */
    private static RelativeLayout kuang;
    /**
     * UserInfo列表
     */
    private static List<Map<String, Object>> user_list;
    /**
     * 适配器
     */
    private static UserInfoItemAdapter adapter;
    /**
     * FloatListWindow
     */
    private static PopupWindow popupWindow;
    /**
     * 状态码
     */
    private static int status = Constants.User.STATUS_UNKNOWN;
    private static PersonService personService;
    /**
     * 自动登录
     */
    private static boolean isAutoLogin = true;
    /**
     * Blocks reopening the account dropdown. It is cleared when the list opens and set true again
     * 300 ms after closePopupWindow.
     */
    private static boolean isPopupWindow = true;
    /**
     * Once true, onCreateView returns before starting automatic login. It is set when another
     * screen is opened from here and cleared on success or by setIsSwitchingAccounts.
     */
    public static boolean isShowSA = false;
    /**
     * Set from outside while the two-second auto-login delay runs. The delayed task or isLoginFail
     * reset it instead of going on.
     */
    private static boolean isSwitchingAccounts = false;
    private String userName;
    private String md5Password;
    boolean isUserNameFocus = false;
    boolean isPasswordFocus = false;
    /**
     * Set after the first failed automatic login, so recreated views stop auto-logging in;
     * isLoginSuccess clears it.
     */
    private static boolean isLoginFail = false;

    /**
     * Stored username, password hash and plain password from the saved account or the chosen
     * dropdown row.
     */
    private static String userNameStored;
    private static String passwordStored;
    private static String normalPassStored;
    /**
     * Hash of the account picked from the dropdown; login() uses it when passwordStored is empty.
     */
    private static String my_pass;
    private ListView listView;
    private ProgressDialog dialog;
    private boolean isPass = false;

    /**
     * Saves the host activity in a static field for the static helpers and tells ActivityContainer
     * that the login UI is showing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        ActivityContainer.setLoginUIStatus(true);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("onCreateView, " + getClass().getSimpleName());
        Log.i("savedInstanceState: " + savedInstanceState);
        callback = ActivityContainer.getLoginCallback();
        // Layout and view ids are looked up by name at runtime under packageName instead of
        // through a generated R class.
        View view = inflater.inflate(getResources().getIdentifier("ibn_fragment_login", "layout", packageName), container, false);
        etxUserName = (EditText) view.findViewById(getResources().getIdentifier("jh_login_edit_text_user_name", "id", packageName));
        etxPassword = (EditText) view.findViewById(getResources().getIdentifier("jh_login_edit_text_password", "id", packageName));
        cbxKeepPwd = (CheckBox) view.findViewById(getResources().getIdentifier("jh_login_checkbox_keep_pwd", "id", packageName));
        txvKeepPwd = (TextView) view.findViewById(getResources().getIdentifier("jh_login_text_view_keep_pwd", "id", packageName));
        txvForgetPwd = (TextView) view.findViewById(getResources().getIdentifier("jh_login_text_view_forget_pwd", "id", packageName));
        btnQuickLogin = (Button) view.findViewById(getResources().getIdentifier("jh_login_btn_quick_login", "id", packageName));
        btnQuickSignUp = (Button) view.findViewById(getResources().getIdentifier("jh_login_btn_quick_sign_up", "id", packageName));
        btn_ClearUserName = (Button) view.findViewById(getResources().getIdentifier("bn_clear_login_user_name", "id", packageName));
        btn_ClearPwd = (Button) view.findViewById(getResources().getIdentifier("bn_clear_login_password", "id", packageName));
        btn_Unfold = (Button) view.findViewById(getResources().getIdentifier("bn_login_user_unfold", "id", packageName));
        kuang = (RelativeLayout) view.findViewById(getResources().getIdentifier("jh_login_layout_username", "id", packageName));
        initListener();

        personService = new PersonService(mActivity);
        user_list = personService.checkUserInfo("user", null, null);
        // The unfold button only reacts when at least one saved account row exists; otherwise it
        // is made transparent and not clickable.
        if (user_list.size() > 0) {
            btn_Unfold.setVisibility(View.VISIBLE);
            btn_Unfold.setFocusable(true);
        } else {
            btn_Unfold.setBackgroundColor(Color.TRANSPARENT);
            btn_Unfold.setClickable(false);
        }
        listView = new ListView(activity);

        // Tracks the checkbox in keepPwd.
        cbxKeepPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                keepPwd = isChecked;
            }
        });

        // 键盘的 “完成” 回调 登录
        etxPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    Log.i("actionDone click");
                    if (validateInput()) {
                        login();
                    }
                }
                return false;
            }
        });

        // Reset to true on each view creation; setAutoLoginInfo then turns it off when no account
        // is stored or its status is not STATUS_LOGINED.
        isAutoLogin = true;//自动登录默认是打开的
        Bundle extras = UserManager.getInstance().getStoredUSerInfo(activity);
        setAutoLoginInfo(extras);

        // Cleared after setAutoLoginInfo has appended the placeholder, so filling the form from
        // storage never counts as an edit.
        isEditTextModified = false;
        //不显示切换账号 切换账号已显示 则不继续执行
        if (isShowSA || !isAutoLogin || isLoginFail) {
            return view;
        }
        // A switch started from the account screen also stops automatic login, and its flag is
        // cleared here.
        if (AccountActivity.getIsSwitchingAccounts()) {
            AccountActivity.isSA = false;
            return view;
        }
        // Marked before the swap, so a login view created again later returns early instead of
        // starting a second automatic login.
        isShowSA = true;
        AutoLoginFragment.setUserName(etxUserName.getText().toString());//设置UserName
        fragmentChange.onFragmentChange(FragmentID.AUTOLOGIN_FRAGMENT, null);
        /**
         * 延时2秒
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (validateInput()) {
                    if (!isSwitchingAccounts) {
                        Log.d("自动登录 界面 开始调用登录");
                        login();
                    } else {
                        isSwitchingAccounts = false;
                    }
                } else {
                    AutoLoginFragment.switchingAccounts();
                }
            }
        }, 2000);
        return view;
    }

    /**
     * Fills the form from the stored account bundle. Example: a bundle with status STATUS_LOGINED
     * puts the name in the username field and the placeholder in the password field and keeps
     * isAutoLogin true. Any other status clears the password and turns auto-login off, and a null
     * bundle turns it off without touching the fields.
     */
    private void setAutoLoginInfo(Bundle extras) {
        if (extras != null) {
            userNameStored = extras.getString("user_name");
            passwordStored = extras.getString("password");
            normalPassStored = extras.getString("normalPass");
            status = extras.getInt("status", Constants.User.STATUS_LOGOUT);
            etxUserName.append(userNameStored);

            if (status != Constants.User.STATUS_LOGINED) {
                Log.i("setAutoLoginInfo, status is not login ");
                etxPassword.getText().clear();
                isAutoLogin = false;
            } else {
                isAutoLogin = true;
                etxPassword.append(PASSWORD_PLACE_HOLDER);
            }
        } else {
            isAutoLogin = false;
        }
    }

    /**
     * Wires clicks on labels and buttons to onClick. Each clear button is shown only while its
     * field has text. Password changes count as edits only while that field is focused, so the
     * placeholder appended from code without focus is not an edit.
     */
    private void initListener() {
        txvKeepPwd.setOnClickListener(this);
        txvForgetPwd.setOnClickListener(this);
        btnQuickLogin.setOnClickListener(this);
        btnQuickSignUp.setOnClickListener(this);
        btn_ClearUserName.setOnClickListener(this);
        btn_ClearPwd.setOnClickListener(this);
        btn_Unfold.setOnClickListener(this);
        etxUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etxUserName.getText().length() == 0) {
                    btn_ClearUserName.setVisibility(View.GONE);
                } else {
                    btn_ClearUserName.setVisibility(View.VISIBLE);
                }
            }
        });

        etxPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPasswordFocus) {
                    isEditTextModified = true;
                }
                if (etxPassword.getText().length() == 0) {
                    btn_ClearPwd.setVisibility(View.GONE);
                } else {
                    btn_ClearPwd.setVisibility(View.VISIBLE);
                }
            }
        });

        etxPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isPasswordFocus = hasFocus;
                Log.i("isPasswordFocus: " + isPasswordFocus);
            }
        });

    }

    private boolean isKeepPassword() {
        return cbxKeepPwd.isChecked();
    }

    /**
     * The clear and unfold checks are separate ifs and run before the else-if chain for the other
     * controls. Unfold opens only while isPopupWindow allows it and shows its icon turned 180
     * degrees.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btn_ClearUserName.getId()) {
            etxUserName.setText("");
        }
        if (id == btn_ClearPwd.getId()) {
            etxPassword.setText("");
            isEditTextModified = true;
        }
        if (id == btn_Unfold.getId() && isPopupWindow == true) {
            isPopupWindow = false;
            unfoldUserInfo();
            btn_Unfold.setBackgroundDrawable(ScreenUtils.getRotationImage(mActivity, UIManager.getDrawable(mActivity, "bn_account_icon_unfold"), null, 180));
        }
        if (id == txvKeepPwd.getId()) {
            cbxKeepPwd.setChecked(!cbxKeepPwd.isChecked());
        } else if (id == txvForgetPwd.getId()) {
            Log.d("forget password click");
            // Marks another screen as shown, so returning here does not start automatic login.
            isShowSA = true;
            fragmentChange.onFragmentChange(FragmentID.FORGET_PWD_FRAGMENT, null);
        } else if (id == btnQuickLogin.getId()) {
            Log.d("btnQuickLogin click");
            if (validateInput()) {
                isShowSA = false;
                login();
            }
        } else if (id == btnQuickSignUp.getId()) {
            Log.d("btnQuickSignUp click");
            isShowSA = true;
            getQuickSignUpInfo();
        }
    }

    /**
     * Returns true at once during automatic login when the password was not edited, without
     * reading the fields. Otherwise both fields must have non-blank text. Format checks through
     * Validator run only when the password was edited, because an untouched field may hold the
     * placeholder instead of a real password. String.isEmpty needs API 9, hence the target API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean validateInput() {
        Log.i("validateInput");
        Log.i("isAutoLogin: " + isAutoLogin);
        Log.i("isEditTextModified: " + isEditTextModified);
        Log.i("isAutoLogin && !isEditTextModified: " + (isAutoLogin && !isEditTextModified));
        if (isAutoLogin && !isEditTextModified) {
            Log.i("isAutoLogin && !isEditTextModified: " + (isAutoLogin && !isEditTextModified));
            isAutoLogin = true;
            return true;
        }
        String userName = etxUserName.getText().toString();
        String password = etxPassword.getText().toString();
        if (userName == null || userName.trim().isEmpty()) {
            Toast.makeText(activity, "用户名是空滴~", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password == null || password.trim().isEmpty()) {
            Toast.makeText(activity, "密码还木有填~", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isEditTextModified) {
            return true;
        }
        if (!Validator.validateUserName(userName)) {
            Toast.makeText(activity, "用户名有误~", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Validator.validatePassword(password)) {
            Toast.makeText(activity, "密码有误或包含非法字符~", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows a modal, non-cancelable progress dialog while asking the server for a generated
     * account. On SIGN_UP_SUCCESS the user_name and password are passed to the sign-up screen. On
     * any other code the server msg, or a default text when json is null, is shown as a toast and
     * the result is forwarded to callback.
     */
    private void getQuickSignUpInfo() {
        final ProgressDialog dialog = ProgressDialog.show(activity, null, "努力加载中，请稍候……", true, false);
        UserAction.getInstance().getQuickSignUpInfo(new ICallback() {
            public void onFinished(int retCode, JSONObject json) {
                dialog.dismiss();
                Log.i("retCode=" + retCode + ", json=" + json);
                if (retCode == Constants.User.SIGN_UP_SUCCESS) {
                    Log.i("get sign up user name, password success");
                    Bundle extras = new Bundle();
                    extras.putString("user_name", json.optString("user_name"));
                    extras.putString("password", json.optString("password"));
                    fragmentChange.onFragmentChange(FragmentID.SIGN_UP_FRAGMENT, extras);
                } else {
                    Log.i("get sign up user name, password fail");
                    String msg = "~注册异常~";
                    if (json != null) {
                        msg = json.optString("msg", msg);
                    }
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    callback.onFinished(retCode, json);
                }
            }
        });
    }

    /**
     * Chooses the password hash and then sends the login request. A typed password is hashed
     * through generatePassword when no stored hash exists or the field was edited. Example: after
     * picking a dropdown account, passwordStored is empty and the field holds the placeholder, so
     * the hash becomes null and my_pass is sent instead. A non-empty passwordStored is used before
     * my_pass.
     */
    @SuppressLint("NewApi")
    private void login() {
        Log.i("cbxKeepPwd.isChecked(): " + cbxKeepPwd.isChecked());
        userName = etxUserName.getText().toString().trim();
        if (!TextUtils.isEmpty(userName)) {
            AutoLoginFragment.setUserName(userName);//自动登录 界面设置UserName
            if (passwordStored == null || passwordStored.isEmpty() || passwordStored.trim().isEmpty() || isEditTextModified) {
                md5Password = UserAction.getInstance().generatePassword(etxPassword.getText().toString().trim());
                if (etxPassword.getText().toString().trim().equals(PASSWORD_PLACE_HOLDER)) {
                    md5Password = null;
                }
            }

            if (!TextUtils.isEmpty(passwordStored) && TextUtils.isEmpty(md5Password)) {
                md5Password = passwordStored;

            } else if (!TextUtils.isEmpty(my_pass) && TextUtils.isEmpty(md5Password)) {
                md5Password = my_pass;
            }
            // The button stays unclickable until the response arrives or the five-second timer
            // ends.
            disableLoginButton();
            // The progress dialog is skipped only when automatic login runs behind the auto-login
            // screen, which then shows the progress itself.
            if (!isAutoLogin || !isShowSA) {
                dialog = ProgressDialog.show(activity, null, "努力加载中，请稍候……", true, false);
            }

            // On success with keep-password checked, the account is stored as STATUS_LOGINED with
            // the hash plus the plain password: the typed text, or normalPassStored while the
            // placeholder is still shown. Unchecked stores STATUS_UNKNOWN with no password and
            // clears the saved password.
            UserAction.getInstance().login(userName, md5Password, new ICallback() {
                @SuppressLint("NewApi")
                public void onFinished(final int retCode, final JSONObject json) {
                    btnQuickLogin.setClickable(true);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (retCode == Constants.User.LOGIN_SUCCESS) {
                        Log.d("login success");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserName(userName);
                        if (cbxKeepPwd.isChecked()) {
                            userInfo.setStatus(Constants.User.STATUS_LOGINED);
                            userInfo.setPassword(md5Password);
                            if (!TextUtils.equals(etxPassword.getText().toString().trim(), PASSWORD_PLACE_HOLDER)) {
                                storeUserInfo(userInfo, etxPassword.getText().toString().trim());
                            } else {
                                storeUserInfo(userInfo, normalPassStored);
                            }
                        } else {
                            userInfo.setStatus(Constants.User.STATUS_UNKNOWN);
                            storeUserInfo(userInfo, null);
                            clearPassword();
                        }
                        isLoginSuccess(retCode, json);
                    } else {
                        Log.d("login fail");
                        isLoginFail(retCode, json); //弹出切换账号
                    }
                }
            });
        } else {
            Toast.makeText(mActivity, "账号不能为空~", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Skips the server check when the locally saved bind flag is 1. NO_BIND_TEL opens the
     * bind-phone action and saves 0, BINDED_TEL saves 1, and code 0 shows the server msg.
     */
    private void bindPhone() {
        // 首先判断是否需要绑定手机号, 若已经绑定了手机则不走下面的流程
        if (BindPhoneFragment.readBindPhone() != 1) {
            UserAction.getInstance().checkBoundPhone(userName, new ICallback() {
                @Override
                public void onFinished(int retCode, JSONObject json) {
                    if (retCode == Constants.User.NO_BIND_TEL) {// 需要绑定手机号
                        ActivityContainer.invokeAction(mActivity, ActionType.BIND_PHONE, null, null);
                        Log.i("需要绑定手机");
                        BindPhoneFragment.saveBindPhone(0);
                    } else if (retCode == Constants.User.BINDED_TEL) {
                        Log.i("已绑定了手机");
                        BindPhoneFragment.saveBindPhone(1);
                    } else if (retCode == 0) {
                        try {
                            Toast.makeText(mActivity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Each opening queries the stored accounts again and builds a new ListView and adapter, so
     * deletions made elsewhere are reflected. closePopupWindow sets the popup to null, so the
     * popup is rebuilt here with the username row's current width.
     */
    @SuppressLint("NewApi")
    private void unfoldUserInfo() {
        listView = new ListView(activity);
        user_list = personService.checkUserInfo("user", null, null);//重新查询数据库
        adapter = new UserInfoItemAdapter(mActivity, user_list);//加载适配器
        btn_ClearUserName.setVisibility(View.GONE);//清空按钮去掉
        /**
         * 设置使用指定drawable
         */
        kuang.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_label_edit_row_bg"));
        listView.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_label_listview_row_bg"));
        listView.setAdapter(adapter);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(listView, kuang.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);//实例化下拉列表
        }
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);//透明
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();//刷新状态
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);//使其可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(kuang);//依附于输入框下方显示
        // A touch outside the popup closes it through closePopupWindow, which restores the row
        // background and icon; a plain dismiss would skip that.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePopupWindow();
                    }
                    return true;
                }
                return false;
            }
        });
        // Replaces the form with the chosen row's name, and with the placeholder when its pass
        // value is non-empty. my_pass and normalPassStored take that row's values and
        // passwordStored is emptied, so login() later sends my_pass.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etxUserName.getText().clear();//清除UserName
                etxPassword.getText().clear();//清除PassWord
                userNameStored = "";//清除变量
                passwordStored = "";
                my_pass = "";
                Bundle extras = new Bundle();
                extras.putString("user_name", user_list.get(position).get("name").toString());
                extras.putString("password", user_list.get(position).get("pass").toString());
                extras.putInt("status", Integer.valueOf(user_list.get(position).get("status").toString()));
                closePopupWindow();//关闭popupWindow
                userNameStored = user_list.get(position).get("name").toString();
                my_pass = user_list.get(position).get("pass").toString();
                etxUserName.append(userNameStored);//设置UserName
                if (!TextUtils.isEmpty(my_pass)) {
                    etxPassword.append(PASSWORD_PLACE_HOLDER);//占位符，用于判断密码是否被修改
                }
                normalPassStored = user_list.get(position).get("normalPass").toString();
            }
        });
    }

    /**
     * 单删 更新PopupWindow
     */
    public static void updateListView() {
        user_list = personService.checkUserInfo("user", null, null);
        UserInfoItemAdapter.updateData(user_list);
        if (user_list.size() <= 0) {
            btn_Unfold.setBackgroundColor(Color.TRANSPARENT);
            btn_Unfold.setClickable(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 界面关闭时(如返回键)收起账号列表, 下个登录界面才能再展开
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) {
            closePopupWindow();
        }
    }

    /**
     * 关闭PopupWindow 方法
     */
    public static void closePopupWindow() {
        // 恢复原状
        kuang.setBackgroundResource(UIManager.getDrawable(mActivity, "ibn_label_edit_row_bg"));//恢复默认背景
        btn_Unfold.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_account_icon_unfold"));
        popupWindow.dismiss();//关闭
        popupWindow = null;
        if (etxUserName.getText().length() > 0) {
            btn_ClearUserName.setVisibility(View.VISIBLE);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isPopupWindow = true;
            }
        }, 300);
    }

    /**
     * Empties both fields when the given name is the account shown, as after that account is
     * deleted from the list.
     */
    public static void updateEditText(String name) {
        String user_name = etxUserName.getText().toString();
        if (user_name.equals(name)) {
            etxUserName.getText().clear();//清除UserName
            etxPassword.getText().clear();//清除PassWord
        }
    }

    private void clearPassword() {
        Log.i("clear password");
        UserManager.getInstance().clearPassword(activity);
    }

    private void storeUserInfo(UserInfo userInfo, String password) {
        UserManager.getInstance().storeUserInfo(activity, userInfo, password);
    }

    /**
     * Blocks the login button for 5000 ms; the 1000 ms ticks do nothing.
     */
    private void disableLoginButton() {
        btnQuickLogin.setClickable(false);
        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                btnQuickLogin.setClickable(true);
            }
        }.start();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void boundPhone() {
    }

    /**
     * Records a requested account switch and clears isShowSA. The pending auto-login task or
     * isLoginFail consumes the flag without logging in or reporting.
     */
    public static void setIsSwitchingAccounts(Boolean isSA) {
        isSwitchingAccounts = isSA;
        isShowSA = false;
    }

    public static void setIsShowSwitchingAccounts(Boolean isShow) {
        isShowSA = isShow;
    }

    /**
     * Finishes the activity and reports success before checking phone binding, which uses the
     * userName field. It then clears the failure flag and shows the success banner.
     */
    private void isLoginSuccess(int retCode, JSONObject json) {
        activity.finish();
        isShowSA = false;
        callback.onFinished(retCode, json);
        bindPhone();
        isLoginFail = false;
        loginSuccessWindow();
    }


    /**
     * 当前失败是个事先保存的账号，因为网络失败情况，才被保存为账号
     */
    private boolean isSave = false;

    /**
     * Handles a failed login. On the first automatic failure while the auto-login screen shows, it
     * marks the failure, backs out of that screen, stores the account, reports and shows a toast.
     * A failure during a requested account switch only resets the switch flag. Every other failure
     * stores the account, reports and shows a toast.
     */
    @SuppressLint("NewApi")
    private void isLoginFail(int retCode, JSONObject json) {
        isSave = false;
        try {
            if (json != null) {
                String msg = json.getString("msg");
                if (msg.equals("网络异常~")) {
                    isSave = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isAutoLogin && isShowSA && !isLoginFail) {
            //自动登录界面显示
            if (!isSwitchingAccounts && !isLoginFail) {
                isLoginFail = true;
                isShowSA = false;
                AutoLoginFragment.setIsClickSA(true);
                activity.onBackPressed();
                Log.i("登录失败1");
                UserInfo userInfo = new UserInfo();
                userInfo.setUserName(userName);
                userInfo.setStatus(Constants.User.STATUS_UNKNOWN);
                if (isSave) {
                    userInfo.setPassword(md5Password);
                    userInfo.setStatus(Constants.User.STATUS_LOGINED);
                }
                storeUserInfo(userInfo, null);
                callback.onFinished(retCode, json);
                myToast("登录失败", json);
            } else if (isSwitchingAccounts) { //主动切换账号
                isSwitchingAccounts = false;
            } else if (isLoginFail) {
                callback.onFinished(retCode, json);
                Log.i("登录失败2");
                myToast("登录失败", json);
            }
        } else {
            Log.i("登录失败3");
            UserInfo userInfo = new UserInfo();
            userInfo.setUserName(userName);
            userInfo.setStatus(Constants.User.STATUS_UNKNOWN);
            if (isSave) {
                userInfo.setPassword(md5Password);
                userInfo.setStatus(Constants.User.STATUS_LOGINED);
            }
            storeUserInfo(userInfo, null);
            callback.onFinished(retCode, json);
            myToast("登录失败", json);
        }
    }


    /**
     * Joins the prefix and the server msg with a comma, so text "A" and msg "B" give "A,B". A null
     * json or a missing msg key leaves msg empty, and only the prefix is shown.
     */
    public void myToast(String text, JSONObject json) {
        String msg = "";
        try {
            msg = json == null ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(msg)) {
            msg = text + "," + msg;
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a success banner at the top center of the host window for 4000 ms. The anchor is the
     * content view of the init context's window, then its decor root, then the same two from the
     * login context. If no anchor is found or showing throws, a plain toast is shown instead.
     */
    @SuppressLint("NewApi")
    public void loginSuccessWindow(){
        LoginSuccessWindow floadCircleView = new LoginSuccessWindow(UnionSDK.getInstance().getInitContext());
        final PopupWindow hideWindow = new PopupWindow(floadCircleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);//透明
        hideWindow.setBackgroundDrawable(cd);
        hideWindow.update();//刷新状态
        hideWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        hideWindow.setTouchable(true);//使其可点击

        View myView = null;

        myView = UnionSDK.getInstance().getInitContext().getWindow().getDecorView().findViewById(android.R.id.content);
        if (myView == null) {
            android.util.Log.i("Login", "RootView one is NULL");
            myView = UnionSDK.getInstance().getInitContext().getWindow().getDecorView().getRootView();
        }
        if (myView == null) {
            android.util.Log.i("Login", "RootView two is NULL");
            myView = UnionSDK.getInstance().getLoginContext().getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (myView == null) {
            android.util.Log.i("Login", "RootView three is NULL");
            myView = UnionSDK.getInstance().getLoginContext().getWindow().getDecorView().getRootView();
        }

        if (myView == null) {
            Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 设置动画效果
                hideWindow.setAnimationStyle(UIManager.getStyle(UnionSDK.getInstance().getInitContext(), "bn_login_popwin_anim_style"));
                hideWindow.showAtLocation(myView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hideWindow.dismiss();
                    }
                }, 4000);
            } catch (Exception e) {
                Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
                android.util.Log.w("LoginFragment.java", "LoginSuccessWindow Load Fail" + "\n" + e.getMessage());
            }
        }
    }

}
