/*
 * Shows the product name and amount from JSON pay parameters and lists the pay methods. A tap
 * shows a progress dialog and hands the chosen PayType, the parsed parameters and PayManager's
 * callback to PayManager.invokePay. The parameters come from the static setPayParams, which must
 * be called before the activity starts. The dialog closes when the activity resumes or gets an
 * activity result, and both events are also forwarded to PayManager. A static instance field
 * exposes the visible screen.
 */
package com.jaltano.sdk.union.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.pay.PayFactory.PayType;
import com.jaltano.sdk.union.ui.res.UI;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * 支付界面：显示商品和价格，列出支付方式，选中后调起对应的支付
 *
 */
public class PayActivity extends Activity {

	/**
	 * Static so it can be set before the activity exists; it is read in onCreate and stays in
	 * place until it is replaced.
	 */
	private static String payParams;   //支付参数，json
	/**
	 * Points at the latest created screen; onDestroy clears it only if it still points at that
	 * screen.
	 */
	private static PayActivity instance; //当前显示的支付界面

	private JSONObject params;
	private ProgressDialog progressDialog;

	//支付方式：名称、图标、类型
	private final String[] typeNames = {"支付宝", "微信支付", "易宝支付", "微信H5支付", "银联支付"};
	private final String[] typeIcons = {UI.drawable.bn_pay_type_alipay_icon, UI.drawable.bn_pay_type_weixin_icon,
			UI.drawable.bn_pay_type_yibao_icon, UI.drawable.bn_pay_type_weixin_icon, UI.drawable.bn_pay_type_unionpay_icon};
	private final PayType[] types = {PayType.ALIPAY, PayType.WEIXIN_PAY, PayType.YIBAO_PAY, PayType.ZWX_PAY, PayType.UNION_PAY};

	public static void setPayParams(String json) {
		payParams = json;
	}

	public static PayActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(UIManager.getLayout(this, UI.layout.bn_activity_pay));
		// Uses the orientation stored in SdkInfo, so the pay screen follows the game's
		// orientation.
		this.setRequestedOrientation(SdkInfo.getInstance().getOrientation());

		try {
			// Missing or invalid parameters, including null, fall back to an empty object, so the
			// name and amount show as empty text.
			params = new JSONObject(payParams);
		} catch (Exception e) {
			Log.e("PayActivity, invalid pay params: " + payParams);
			params = new JSONObject();
		}

		TextView name = (TextView) findViewById(UIManager.getID(this, UI.id.bn_pay_text_name));
		TextView price = (TextView) findViewById(UIManager.getID(this, UI.id.bn_pay_price_text));
		name.setText(params.optString(PayParams.PRODUCT_NAME));
		// Shows the amount text exactly as given, without formatting or conversion.
		price.setText("金额：" + params.optString(PayParams.AMOUNT));

		ListView listView = (ListView) findViewById(UIManager.getID(this, UI.id.bn_pay_type_listview));
		listView.setAdapter(new PayTypeAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes types directly, so it matches the row built by
				// PayTypeAdapter.getView.
				Log.i("PayActivity, pay type: " + types[position]);
				// Each tap creates a new dialog and replaces the field, so closeDialog reaches
				// only the latest one.
				progressDialog = new ProgressDialog(PayActivity.this);
				progressDialog.setMessage("正在支付...");
				progressDialog.show();
				// PayManager's stored callback is passed through, so the game's callback gets the
				// result, not this activity.
				PayManager.getInstance().invokePay(PayActivity.this, types[position], params,
						PayManager.getInstance().getPayCallback());
			}
		});

		Button back = (Button) findViewById(UIManager.getID(this, UI.id.bn_pay_btn_back));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling PayManager, so no pay request is started.
				finish();
			}
		});
	}

	public void closeDialog() {
		// Safe to call when no dialog was ever shown, as happens on the first onResume after
		// onCreate.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from an external pay app resumes this activity, so the progress dialog closes
		// here even when no result is delivered.
		closeDialog();
		PayManager.getInstance().onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		closeDialog();
		PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog from outliving its window.
		closeDialog();
		// If a newer PayActivity has already replaced instance, it is left alone.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private class PayTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows types, so adding a pay method means extending all three arrays
			// together.
			return types.length;
		}

		@Override
		public Object getItem(int position) {
			return types[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views when the list supplies one and inflates a new row only otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(PayActivity.this)
						.inflate(UIManager.getLayout(PayActivity.this, UI.layout.bn_pay_list_type_item), parent, false);
			}
			ImageView icon = (ImageView) convertView.findViewById(UIManager.getID(PayActivity.this, UI.id.bn_pay_type_image));
			TextView text = (TextView) convertView.findViewById(UIManager.getID(PayActivity.this, UI.id.bn_pay_type_text));
			icon.setImageResource(UIManager.getDrawable(PayActivity.this, typeIcons[position]));
			text.setText(typeNames[position]);
			return convertView;
		}
	}
}
