package example;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.pay.PayParams;
import com.jaltano.sdk.union.ui.ActionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** A game calling the SDK; it prints each callback as "call code data". */
public class GameActivity extends Activity {
    public final List<String> said = new ArrayList<String>();
    private String token = "";

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        UnionSDK.getInstance().init(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, (code, data) -> {
            say("init", code, data);
            if (code == 64) {
                login();
            }
        });
    }

    void login() {
        UnionSDK.getInstance().invokeAction(this, ActionType.LOGIN, null, (code, data) -> {
            say("login", code, data);
            if (code == 0) {
                token = data.optString("access_token");
                UnionSDK.getInstance().enterServer(data.optString("uid"), "r1", 1, "Hero", "s1", 0);
                UnionSDK.getInstance().onShowFloatWidget(this);
            }
        });
    }

    public void buy(int fen, String product) {
        HashMap<String, Object> order = new HashMap<String, Object>();
        order.put(PayParams.ORDER_ID, "game" + System.currentTimeMillis());
        order.put(PayParams.AMOUNT, fen);
        order.put(PayParams.RATE, 10);
        order.put(PayParams.PRODUCT_NAME, product);
        order.put(PayParams.NOTIFY_URL, "http://game.example/paid");
        order.put(PayParams.ACCESS_TOKEN, token);
        UnionSDK.getInstance().onPay(this, order, (code, data) -> say("pay", code, data));
    }

    @Override
    public void onBackPressed() {
        UnionSDK.getInstance().invokeAction(this, ActionType.QUIT, null, (code, data) -> {
            say("quit", code, data);
            if (code == 27) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionSDK.getInstance().onDestroy(this);
    }

    private void say(String call, int code, JSONObject data) {
        String line = call + " " + code + (data == null ? "" : " " + data);
        said.add(line);
        System.out.println(line);
    }
}
