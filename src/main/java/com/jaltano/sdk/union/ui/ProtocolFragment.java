/*
 * Displays the protocol layout. Its only wired control is a back button, which returns through the
 * shared backPress handler.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ProtocolFragment extends BaseFragment implements View.OnClickListener {

	private Button mBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(getResources().getIdentifier("ibn_fragment_protocol", "layout", activity.getPackageName()), container, false);
		
		 //初始化该页面上的控件
		mBack = (Button) view.findViewById(getResources().getIdentifier("jh_protocol_btn_back", "id", activity.getPackageName()));
		
		mBack.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks are matched by view id, and only the back button's id is handled.
		if(id == mBack.getId()){
			backPress.onBackPress();
		} 
	}

}
