/*
 * Shows a customer-service screen with a three-row list of contact channels (QQ chat, hotline,
 * e-mail), a back button and an SDK version label. onCreate loads the layout and then calls
 * initView, initData and initOnClick in that order, because the later two use the views that
 * initView finds. initData joins the parallel name, number, icon and button-text arrays into one
 * map per row. CSItemAdapter draws those maps. Each row's button starts an intent chosen by its
 * position and reads the contact value back from number_item.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服中心
 */
public class CustomerServiceActivity extends Activity {
    /**
     * Backing rows for the adapter, filled once in initData; each map holds the keys "name",
     * "number", "image" and "btn".
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private ListView listView;
    /**
     * Static, so every instance of this activity shares it, and each run of initData replaces it.
     */
    private static CSItemAdapter adapter;
    private Activity mActivity;
    /**
     * Drawable ids that UIManager resolves from resource names at runtime, so they can only be
     * filled once a Context exists, in initData.
     */
    private int[] image_item;
    /**
     * Index i of name_item, btn_item, number_item and image_item together form row i; the button
     * switch in getView relies on 0 being QQ, 1 the phone line and 2 e-mail.
     */
    private String[] name_item = {"客服QQ", "客服热线", "客服邮箱"};
    private String[] btn_item = {"QQ交谈", "拨打电话", "发送邮件"};
    private String[] number_item = {"10000", "000-00000000", "10000@mail.example"};
    private String version = "SDK 版本：" + "1.1.9";

    private Button btn_back;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and view ids are looked up by resource name through UIManager rather than
        // through generated R constants.
        setContentView(UIManager.getLayout(this,"bn_activity_customer_service"));
        this.setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        mActivity = this;
        initView();
        initData();
        initOnClick();
    }

    public void initView(){
        listView = (ListView) findViewById(UIManager.getID(mActivity,"bn_float_btn_cs_listview"));
        btn_back = (Button) findViewById(UIManager.getID(mActivity,"bn_float_btn_account_back"));
        tv_version = (TextView) findViewById(UIManager.getID(mActivity,"bn_float_btn_tv_version"));
        tv_version.setText(version);
    }

    public void initData(){

        // Order must match name_item: QQ, phone, e-mail.
        image_item = new int[] {
                UIManager.getDrawable(mActivity,"bn_float_btn_cs_qq"),
                UIManager.getDrawable(mActivity,"bn_float_btn_cs_phone"),
                UIManager.getDrawable(mActivity,"bn_float_btn_cs_e_mail"),
        };

        // The bound comes from name_item alone, so each other array needs at least as many
        // entries, or the loop throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<name_item.length;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name_item[i]);
            map.put("number", number_item[i]);
            // Stored as a boxed Integer; getView turns it back into an id with toString and
            // Integer.valueOf.
            map.put("image", image_item[i]);
            map.put("btn",btn_item[i]);
            list.add(map);
        }

        adapter = new CSItemAdapter(CustomerServiceActivity.this, list);
        listView.setFocusable(false);
        listView.setAdapter(adapter);

    }

    public void initOnClick(){
        // Row clicks do nothing; the actions hang off each row's own button instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //listView点击时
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
     * Renders the row maps. It inflates a row layout only when no recycled view is given and
     * caches the row's child views in a ViewHolder kept in the view's tag.
     */
    public class CSItemAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;
        private Activity mActivity;

        public CSItemAdapter(Activity activity, List<Map<String, Object>> list) {
            this.mActivity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row map; the row data is reached through list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                convertView = inflater.inflate(UIManager.getLayout(mActivity,"bn_lv_customer_service_item"), parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(UIManager.getID(mActivity,"bn_float_btn_cs_item_name"));
                holder.number = (TextView) convertView.findViewById(UIManager.getID(mActivity,"bn_float_btn_cs_item_number"));
                holder.time = (TextView) convertView.findViewById(UIManager.getID(mActivity,"bn_float_btn_cs_item_time"));
                holder.icon = (ImageView) convertView.findViewById(UIManager.getID(mActivity,"bn_float_btn_cs_item_icon"));
                holder.btn =  (Button) convertView.findViewById(UIManager.getID(mActivity,"bn_float_btn_cs_item_btn"));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rebound on each call because a recycled row still shows the previous
            // row's values.
            holder.name.setText(list.get(position).get("name").toString());
            holder.number.setText(list.get(position).get("number").toString());
            holder.btn.setText(list.get(position).get("btn").toString());
            // The round trip goes Integer to text and back, e.g. an id of 2131165200 becomes
            // "2131165200" and then 2131165200 again.
            holder.icon.setImageResource(Integer.valueOf(list.get(position).get("image").toString()));
            // Only the hotline row shows the time label. GONE must be set explicitly, or a
            // recycled row 1 view would keep it visible elsewhere.
            if (position == 1){
                holder.time.setVisibility(View.VISIBLE);
            }else{
                holder.time.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind and captures the final position, which picks
            // the action below.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击打开不同点击事件, 没有能打开的应用时不处理
                    try {
                    switch (position) {
                        case 0:

                            //点击按钮跳转到对应操作
                            String url="mqqwpa://im/chat?chat_type=wpa&uin=" + number_item[position];
                            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                            break;
                        case 1:
                            //点击按钮跳转到对应操作
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number_item[position]));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case 2:
                            //点击按钮跳转到对应操作
                            Intent data=new Intent(Intent.ACTION_SENDTO);
                            data.setData(Uri.parse("mailto:"+number_item[position]));
                            data.putExtra(Intent.EXTRA_SUBJECT, "示例游戏 - 问题反馈");
                            data.putExtra(Intent.EXTRA_TEXT,"请具体描述游戏 和 要反馈的相关问题");
                            startActivity(data);
                            break;
                    }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views so that rebinding skips findViewById.
         */
        private class ViewHolder {
            public TextView name;
            public TextView number;
            public TextView time;
            public ImageView icon;
            public Button btn;
        }
    }
}
