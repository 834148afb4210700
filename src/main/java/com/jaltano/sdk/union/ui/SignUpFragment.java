/*
 * Drives the account sign-up screen. onCreateView finds its widgets by resource name and pre-fills
 * them from the extra bundle, afterTextChanged copies both fields into userName and password, and
 * the OK button runs validateInput, then signUp. When sign-up succeeds, the callback records the
 * user in UserInfo, saves a PNG of the current window, hands the credentials to
 * SignUpPromptFragment and chains into autoLogin, which reports its result through the inherited
 * callback. The progress dialog opened by signUp is closed on a sign-up failure and at the end of
 * either login outcome, which also re-enables the OK button.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.entity.UserInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.floatwidget.LoginSuccessWindow;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.util.Validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextWatcher {

    /**
     * Widgets are held in static fields, so they point at the views of the most recently created
     * instance of this fragment.
     */
    private static EditText etxUserName;
    private static EditText etxPassword;
    private static CheckBox cbxProtocol;
    private static TextView txvProtocol;
    private static Button btnOk;
    private static Button btnBack;

    /**
     * Kept current by afterTextChanged; signUp sends userName exactly as typed, without trimming,
     * while password is re-read and trimmed there.
     */
    private String userName;
    private String password;
    /**
     * Result of UserAction.generatePassword for the trimmed password; this form, not the plain
     * text, is what signUp and autoLogin send.
     */
    private String md5Password;

    private ProgressDialog dialog;

    /**
     * Mirrors the protocol checkbox through onCheckedChanged; it starts true, so sign-up is
     * allowed before the box is ever toggled.
     */
    private boolean isAgreeProtocol = true;
    // 设定一个标识位，是否截屏
    private boolean isScreenShots = false;
    private static boolean isTextChange = false;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // Layout and view ids are looked up by name at runtime against the host package, so these
        // resource names must exist in the host app.
        int id = getResources().getIdentifier("ibn_fragment_sign_up", "layout",
                activity.getPackageName());
        View view = inflater.inflate(id, container, false);

        String pkgName = activity.getPackageName();

        id = getResources().getIdentifier("jh_sign_up_edit_text_user_name",
                "id", pkgName);
        etxUserName = (EditText) view.findViewById(id);

        id = getResources().getIdentifier("jh_sign_up_edit_text_password", "id",
                pkgName);
        etxPassword = (EditText) view.findViewById(id);

        id = getResources().getIdentifier("jh_sign_up_checkbox_game_protocol",
                "id", pkgName);
        cbxProtocol = (CheckBox) view.findViewById(id);

        id = getResources().getIdentifier("jh_sign_up_textview_game_protocol",
                "id", pkgName);
        txvProtocol = (TextView) view.findViewById(id);

        id = getResources().getIdentifier("jh_sign_up_btn_ok", "id", pkgName);
        btnOk = (Button) view.findViewById(id);

        id = getResources().getIdentifier("jh_sign_up_btn_back", "id", pkgName);
        btnBack = (Button) view.findViewById(id);

        // The watchers are registered before the setText calls below, so the pre-filled values
        // also pass through afterTextChanged and land in userName and password.
        etxUserName.addTextChangedListener(this);
        etxPassword.addTextChangedListener(this);
        cbxProtocol.setOnCheckedChangeListener(this);
        txvProtocol.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The extra bundle must be non-null here; a missing key yields null, which setText shows
        // as empty text.
        Bundle extra = getExtra();
        Log.i(getClass().getSimpleName() + ", extra: " + extra);

        etxUserName.setText(extra.getString("user_name"));
        etxPassword.setText(extra.getString("password"));

        return view;
    }

    @Override
    public void onClick(View v) {
        // Back returns early; the protocol and OK checks are separate ifs tested one after the
        // other.
        int id = v.getId();
        // 返回登录
        if (id == btnBack.getId()) {
            backPress.onBackPress();
            return;
        }

        // 显示协议
        if (id == txvProtocol.getId()) {
            showProtocol();
        }

        // 注册
        if (id == btnOk.getId()) {
            boolean isInputValidate = validateInput();
            if (isInputValidate) {
                // validateInput already ran these Validator checks with toasts; here a false from
                // either, or an unchecked protocol box, skips signUp without any message.
                boolean isUserNameValidate = Validator.validateUserName(etxUserName
                        .getText().toString());
                boolean isPasswordValidate = Validator.validatePassword(etxPassword
                        .getText().toString());
                if (isUserNameValidate && isPasswordValidate && isAgreeProtocol) {
                    signUp();
                }
            }
        }
    }

    /**
     * Stops at the first failure and shows a toast: empty user name, empty password, password
     * under 6 characters, then the Validator rules. Trimming is only used for the emptiness tests,
     * so "12345" fails on length while six spaces fail as empty.
     */
    @SuppressLint("NewApi")
    private boolean validateInput() {
        Log.i("validateInput");
        boolean result = false;
        String userName = etxUserName.getText().toString();
        String password = etxPassword.getText().toString();

        if (userName == null || userName.trim().isEmpty()) {
            Toast.makeText(activity, "用户名是空滴~", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (password == null || password.trim().isEmpty()) {
            Toast.makeText(activity, "密码还木有填~", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (password.length() < 6) {
            Toast.makeText(activity, "密码至少6位~", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (!Validator.validateUserName(userName)) {
            Toast.makeText(activity, "用户名包含特殊字符~", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (!Validator.validatePassword(password)) {
            Toast.makeText(activity, "密码包含非法字符~", Toast.LENGTH_SHORT).show();
            return result;
        }

        result = true;
        return result;
    }

    /**
     * Shows a non-cancelable indeterminate progress dialog and disables OK so a second tap cannot
     * start another request; closeDialog undoes both.
     */
    private void signUp() {
        dialog = ProgressDialog.show(activity, null, "正在注册中，请稍候……",
                true, false);
        btnOk.setClickable(false);

        password = etxPassword.getText().toString().trim();
        md5Password = UserAction.getInstance().generatePassword(password);
        Log.d("user_name: " + userName);

        // On success this callback does not close the dialog itself; that is left to autoLogin's
        // callback.
        UserAction.getInstance().signUp(userName, md5Password, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject json) {
                Log.i("sign up onFinished, retCode: " + retCode + ", json: "
                        + json);
                if (retCode == Constants.User.SIGN_UP_SUCCESS) {
                    // The user name is stored as the uid as well.
                    final UserInfo userInfo = UserInfo.getInstance();
                    userInfo.setUid(userName);
                    userInfo.setUserName(userName);
                    // 注册成功后，截屏保存到手机相册
                    isScreenShots = savePhone();

                    // The plain password is passed so the prompt screen can display it.
                    SignUpPromptFragment.signUpInfo(userName, password);

                    autoLogin(userName, md5Password);
                } else {
                    String retMsg = null;
                    try {
                        // A missing "msg" key throws JSONException and leaves retMsg null, which
                        // falls back to the generic failure toast.
                        retMsg = json.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(retMsg)) {
                        Toast.makeText(activity, retMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                    // A sign-up failure is reported to the caller with the login-fail code.
                    callback.onFinished(Constants.User.LOGIN_FAIL, null);

                    closeDialog();
                }
            }
        });

    }

    /**
     * Here password is the hashed value from signUp; it goes into the account UserInfo, while the
     * trimmed plain text from the field is passed to storeUserInfo as a separate argument.
     */
    private void autoLogin(final String userName, final String password) {
        UserAction.getInstance().login(userName, password, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject json) {
                Log.i("autoLogin, retCode=" + retCode + ", json=" + json);
                if (retCode == Constants.User.LOGIN_SUCCESS) {
                    com.jaltano.sdk.union.account.UserInfo userInfo =
                            new com.jaltano.sdk.union.account.UserInfo();
                    userInfo.setUserName(userName);
                    userInfo.setPassword(password);
                    userInfo.setStatus(Constants.User.STATUS_LOGINED);
                    UserManager.getInstance().storeUserInfo(activity, userInfo, etxPassword.getText().toString().trim());

                    // The activity is finished before the caller is notified and before the
                    // success popup and screenshot action are started.
                    activity.finish();
                    callback.onFinished(Constants.User.LOGIN_SUCCESS, json);
                    loginSuccessWindow();//display login success window after sign up success
                    //prompt user about picture which has been saved to mobile phone;
                    screenShots();
                } else {
                    Toast.makeText(activity, "注册完成，自动登录失败", Toast.LENGTH_SHORT)
                            .show();
                    // On login failure the account is still stored, with unknown status and no
                    // password.
                    com.jaltano.sdk.union.account.UserInfo userInfo =
                            new com.jaltano.sdk.union.account.UserInfo();
                    userInfo.setUserName(userName);
                    userInfo.setStatus(Constants.User.STATUS_UNKNOWN);
                    UserManager.getInstance().storeUserInfo(activity, userInfo, null);
                    callback.onFinished(Constants.User.LOGIN_FAIL, null);

                }

                closeDialog();
            }
        });
    }

    // 绑定手机
    private void bindPhone() {
        // Only NO_BIND_TEL opens the bind-phone screen; BINDED_TEL just logs, and any other code
        // does nothing.
        UserAction.getInstance().checkBoundPhone(userName, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject json) {
                if (retCode == Constants.User.NO_BIND_TEL) {
                    ActivityContainer.invokeAction(activity,
                            ActionType.BIND_PHONE, null,
                            null);

                    Log.i("需要绑定手机");
                } else if (retCode == Constants.User.BINDED_TEL) {
                    Log.i("已绑定了手机");
                }
            }
        });
    }

    private void showProtocol() {
        // Navigation goes through the host's fragmentChange listener, with no arguments.
        fragmentChange.onFragmentChange(FragmentID.PROTOCOL_FRAGMENT, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isAgreeProtocol = isChecked;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after edits to either field, so both values are re-read each time.
        isTextChange = true;
        userName = etxUserName.getText().toString();
        password = etxPassword.getText().toString();
    }

    /**
     * Shows a popup with a transparent background at the top centre of the SDK's init activity and
     * dismisses it after 4000 ms; it falls back to a toast when no anchor view is found or showing
     * the popup throws.
     */
    @SuppressLint("NewApi")
    public void loginSuccessWindow() {
        // 展现登录成功弹窗，4秒后关闭
        final LoginSuccessWindow mView = new LoginSuccessWindow(UnionSDK.getInstance().getInitContext());
        final PopupWindow loginSuccessWindow = new PopupWindow(mView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        loginSuccessWindow.setBackgroundDrawable(dw);
        loginSuccessWindow.update();
        loginSuccessWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        loginSuccessWindow.setTouchable(true);
        View myView = null;

        // Tries four anchors in turn: the content view and then the decor root of the init
        // context, then the same two of the login context; each later lookup runs only if the one
        // before it returned null.
        if (myView == null) {
            myView = UnionSDK.getInstance().getInitContext().getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            if (myView == null) {
                android.util.Log.i("Login", "RootView one is NULL");
                myView = UnionSDK.getInstance().getInitContext().getWindow().getDecorView()
                        .getRootView();
            }
            if (myView == null) {
                android.util.Log.i("Login", "RootView two is NULL");
                myView = UnionSDK.getInstance().getLoginContext().getWindow().getDecorView()
                        .findViewById(android.R.id.content);
            }
            if (myView == null) {
                android.util.Log.i("Login", "RootView three is NULL");
                myView = UnionSDK.getInstance().getLoginContext().getWindow().getDecorView()
                        .getRootView();
            }
        }


        View rootView = myView;
        // Used as the vertical offset, so the popup sits flush against the top edge.
        int rootViewHeight = 0;
        if (rootView == null) {
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        } else {
            try {
                loginSuccessWindow.setAnimationStyle(UIManager.getStyle(UnionSDK.getInstance().getInitContext(),
                        "bn_login_popwin_anim_style"));
                loginSuccessWindow.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                        rootViewHeight);
                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccessWindow.dismiss();
                    }
                }, 4000);
            } catch (Exception e) {
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                android.util.Log.w("SigUpFragment.java", "SigUpFragment Load Fail\n" + e.getMessage());
            }

        }
    }

    /**
     * OK is re-enabled only while the dialog is still showing; if it is already gone, the button's
     * clickable state is left as it was.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            btnOk.setClickable(true);
        }
    }

    private void screenShots() {
        // isScreenShots is set from savePhone's result in the sign-up callback, so this action
        // runs only when the PNG was written.
        if (isScreenShots) {
            ActivityContainer.invokeAction(activity, ActionType.SCREEN_SHOTS, null, null);
        }
    }

    /**
     * Draws the activity's decor view into an ARGB_8888 bitmap of the same size, writes it as a
     * PNG named after userName under DCIM/Camera, and broadcasts a media-scan intent so gallery
     * apps index it. Returns true only when compress succeeds; PNG is lossless, so the quality
     * value 90 has no effect.
     */
    private boolean savePhone() {
        boolean isSave = false;
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        View view = activity.getWindow().getDecorView();
        //获取当前activity的显示图像
        Bitmap newb = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        view.draw(canvas);
        File savePath = new File(path, userName + ".png");
        File file = new File(path);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws FileNotFoundException and the method returns false.
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(savePath);
            isSave = newb.compress(Bitmap.CompressFormat.PNG, 90, out);
            if (isSave) {
                out.flush();
                out.close();
                Intent returnIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(savePath);
                returnIntent.setData(uri);
                activity.sendBroadcast(returnIntent);
                isSave = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSave;
    }
}
