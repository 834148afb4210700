/*
 * Shows a greeting banner for the logged-in user: this outer layout centers an inner layout drawn
 * with the ibn_button_blue drawable, which holds a white TextView. All building happens in the
 * constructor, and dip2px turns dp margins into pixels.
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.res.UIManager;

//登录成功悬浮窗
public class LoginSuccessWindow extends LinearLayout {
	private Context mContext;
	public LoginSuccessWindow(Context context) {
		super(context);
		// Set before initView runs, because every view built there needs this context.
		mContext = context;
		initView();
	}
	
	public void initView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This same lp object is applied to the outer window at the end as well, so both layouts
		// carry the 30dp top margin.
		lp.setMargins(0, dip2px(mContext, 30), 0, 0);
		
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(lp);
		layout.setBackgroundResource(UIManager.getDrawable(mContext, "ibn_button_blue"));
		
		LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_tv.setMargins(dip2px(mContext, 20), dip2px(mContext, 10), dip2px(mContext, 20), dip2px(mContext, 10));
		
		TextView textView = new TextView(mContext);
		// The user name is read once here, so the banner keeps showing the name that was current
		// when it was built.
		textView.setText(UserManager.getInstance().getUserInfo().getUserName()+"，欢迎回来");
		textView.setLayoutParams(lp_tv);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		
		layout.addView(textView);
		
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		addView(layout);
		setLayoutParams(lp); 
		
	}
	
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. At density 1.5, 10dp gives 10*1.5+0.5 = 15.5, which the
		// cast cuts to 15.
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	

}
