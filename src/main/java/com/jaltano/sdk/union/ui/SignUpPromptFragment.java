/*
 * Shows the new account's name and password, which must be set beforehand through the static
 * signUpInfo, and counts down once a second on the button. The host activity is finished when the
 * count reaches zero or when the button is tapped, and isFinish lets only the first of these call
 * finish.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltano.sdk.union.ui.res.UIManager;

public class SignUpPromptFragment extends BaseFragment implements
        View.OnClickListener {

    private Button btn_ok;
    private TextView tv_name;
    private TextView tv_pass;
    private boolean isFinish = false;
    /**
     * Seconds left; each tick decrements it before showing it, so after the initial 5 the label
     * shows 4, 3, 2, 1, 0, and the tick that shows 0 finishes.
     */
    private int number = 5;
    /**
     * Static so signUpInfo can set them before this fragment exists; they keep the last values
     * across instances.
     */
    private static String my_name;
    private static String my_pass;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int id = getResources().getIdentifier("bn_fragment_sign_up_prompt",
                "layout", activity.getPackageName());
        View view = inflater.inflate(id, container, false);

        id = getResources().getIdentifier("jh_sign_up_btn_ok", "id",
                activity.getPackageName());
        btn_ok = (Button) view.findViewById(id);
        btn_ok.setOnClickListener(this);

        tv_name = (TextView) view.findViewById(UIManager.getID(activity, "bn_sign_up_tv_name"));
        tv_pass = (TextView) view.findViewById(UIManager.getID(activity, "bn_sign_up_tv_pass"));

        tv_name.setText("账号：" + my_name);
        tv_pass.setText("密码：" + my_pass);
        btn_ok.setText("进入游戏 (" + number + ")");

        update();

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btn_ok.getId()) {
            if (!isFinish) {
                isFinish = true;
                activity.finish();
            }
        }
    }

    public static void signUpInfo(String username, String password) {
        my_name = username;
        my_pass = password;
    }

    // 每秒倒计时一次，归零后自动进入游戏
    private void update() {
        // Each tick schedules the next one only while not finished, so tapping OK ends the chain
        // at the following tick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                number--;
                btn_ok.setText("进入游戏(" + number + ")");
                if (number <= 0 && !isFinish) {
                    isFinish = true;
                    activity.finish();
                } else if (!isFinish) {
                    update();
                }
            }
        }, 1000);
    }
}
