/*
 * Lets the logged-in user change their password. The screen shows the account name, takes the old
 * password and the new one twice, checks them locally and then submits them through UserAction. An
 * optional "pass" extra fills in the old password and makes that field non-focusable. The send
 * button runs a chain of checks and calls unionChangePassword only when every check passes; that
 * method hashes both passwords with generatePassword before sending the request. On success the
 * callback stores the new credentials through UserManager, hands the plain password to
 * AccountActivity.setNewPass and closes the screen; every other result only shows a toast.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.util.Validator;

import org.json.JSONObject;

/**
 * 用户修改密码
 */
public class ResetPassActivity extends Activity {
    private Activity mActivity;

    private TextView tv_user_name;
    private Button btn_send,btn_back;
    private EditText etx_old_pass,etx_new_pass,etx_new_pass_two;
    /**
     * The old password handed in by the caller; it stays an empty string when the activity is
     * started without extras.
     */
    private String oldPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this,"bn_activity_account_reset_pass"));
        this.setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        mActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            oldPass = bundle.get("pass").toString();
        }

        initView();
        initData();
        initOnClick();
    }

    public void initView(){
        tv_user_name = (TextView) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_reset_pass_user_name"));
        btn_back = (Button) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_back"));
        btn_send = (Button) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_reset_pass_send"));
        etx_old_pass = (EditText) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_reset_pass_old_pass"));
        etx_new_pass = (EditText) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_reset_pass_new_pass"));
        etx_new_pass_two = (EditText) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_reset_pass_new_pass_two"));
    }

    public void initData(){
        tv_user_name.setText("您的账号：" + UserManager.getInstance().getUserInfo().getUserName());
        // A supplied password locks the old-password field against focus and typing; with no extra
        // the field stays editable and empty.
        if(!TextUtils.isEmpty(oldPass)){
            etx_old_pass.setFocusable(false);
        }
        etx_old_pass.setText(oldPass);
    }

    public void initOnClick(){
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of the checks decides which toast appears: old "abc" with an empty new
                // password gives the empty message, while old "abcdef" with new "abc" gives the
                // length message.
                if(TextUtils.isEmpty(etx_old_pass.getText()) || TextUtils.isEmpty(etx_new_pass.getText())){
                    Toast.makeText(mActivity,"密码不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    if(etx_old_pass.getText().length() < 6 
                            || etx_new_pass.getText().length() < 6){
                        Toast.makeText(mActivity,"密码长度 需要6位以上",Toast.LENGTH_SHORT).show();
                    } else {
                        // TextUtils.equals compares the characters of the two fields, not the
                        // object identities.
                        if (TextUtils.equals(etx_old_pass.getText(), etx_new_pass.getText())) {
                            Toast.makeText(mActivity, "新密码和旧密码不能相同", Toast.LENGTH_SHORT).show();
                        } else {
                            // The confirmation field needs no length check of its own, since it
                            // must equal the new password, which has already passed that check.
                            if (!TextUtils.equals(etx_new_pass.getText(), etx_new_pass_two.getText())) {
                                Toast.makeText(mActivity, "输入的两次密码不相同", Toast.LENGTH_SHORT).show();
                            } else {
                                    if (etx_old_pass.getText().length() >= 6 && etx_new_pass.getText().length() >= 6){
                                        if(validateInput()){
                                            unionChangePassword(etx_old_pass.getText().toString(), etx_new_pass.getText().toString());
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        });

        // 返回按钮
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前页面
                finish();
            }
        });
    }
    /**
     * SDK提供的修改密码接口
     */
    @JavascriptInterface
    public void unionChangePassword(String currentPassword, final String newPassword) {

        Log.i("unionChangePassword");
        final UserInfo userInfo = UserManager.getInstance().getUserInfo(); // 获取当前登录账户的信息
        Log.i("userInfo: " + userInfo);

        // The parameter is overwritten with its hash, so only hashed values go into the reset
        // request.
        currentPassword = UserAction.getInstance().generatePassword(currentPassword); // 密码生成工具，生成MD5
        final String newPasswordMd5 = UserAction.getInstance().generatePassword(newPassword);

        UserAction.getInstance().unionResetPassword(userInfo.getUserName(), currentPassword, newPasswordMd5, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i("unionChangePassword, retCode: " + retCode + ", data: " + data);
                switch (retCode) {
                    case Constants.User.RESET_PASSWORD_SUCCESS: // 修改成功
                        // Toasts use the SDK's init context rather than this activity and show the
                        // server's "msg" when present, otherwise a built-in text.
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), data.optString("msg", "修改密码成功"), Toast.LENGTH_LONG).show();
                        UserInfo newInfo = UserManager.getInstance().getUserInfo(); // 在修改密码成功后，如果需要更新本地保存的用户信息，可以通过此接口
                        // The stored record gets the hash, while the plain new password goes to
                        // storeUserInfo and AccountActivity as a separate argument.
                        newInfo.setPassword(newPasswordMd5);
                        UserManager.getInstance().storeUserInfo(UnionSDK.getInstance().getInitContext(), newInfo, newPassword);
                        AccountActivity.setNewPass(newPassword);
                        // Only success closes the screen; on every failure the user stays here and
                        // can retry.
                        finish();
                        break;
                    case Constants.User.RESET_PASSWORD_FAIL: // 修改失败
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), data.optString("msg", "修改密码失败"), Toast.LENGTH_LONG).show();
                        break;
                    case Constants.User.NET_WORK_REQUEST_FAIL: // 网络异常
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), data.optString("msg", "网络出错了啊.."), Toast.LENGTH_LONG).show();
                        break;
                    case Constants.INTERNAL_ERROR:
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), data.optString("msg", "粗错鸟~"), Toast.LENGTH_LONG).show();
                        break;
                    // Any other return code is ignored without feedback.
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 综合验证输入文本
     */
    @SuppressLint("NewApi")
    private boolean validateInput() {
        String oldPass = etx_old_pass.getText().toString();
        String newPass = etx_new_pass.getText().toString();
        boolean bool = false;
        // Trimming rejects whitespace-only input that the click handler accepts: six spaces pass
        // its length check but fail here.
        if (oldPass == null || oldPass.trim().isEmpty()
                || newPass == null || newPass.trim().isEmpty()) {
            Toast.makeText(mActivity, "密码不能为空~",Toast.LENGTH_SHORT).show();
        } else if (!Validator.validateUserName(oldPass)) {
            Toast.makeText(mActivity, "旧密码有误或包含非法字符~",Toast.LENGTH_SHORT).show();
        } else if (!Validator.validatePassword(newPass)) {
            Toast.makeText(mActivity, "新密码有误或包含非法字符~",Toast.LENGTH_SHORT).show();
        } else {
            bool = true;
        }
        return bool;
    }
}
