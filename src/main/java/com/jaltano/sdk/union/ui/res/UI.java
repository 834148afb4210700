/*
 * Holds Android resource names as string constants, grouped by resource type in the nested classes
 * id, layout, style and drawable in the manner of the generated R class, but as names rather than
 * int IDs. Code passes such a name to a lookup that takes a name string; LoginSuccessWindow, for
 * example, passes "ibn_button_blue", the value of drawable.ibn_button_blue, to
 * UIManager.getDrawable. Each field is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed value takes effect only after those classes are
 * recompiled. Every value equals its field name except one, in id.
 */
package com.jaltano.sdk.union.ui.res;

public final class UI {
	/**
	 * View ID names. The file mixes the prefixes jh_, bn_ and ibn_, so search for a name by its
	 * full string.
	 */
	public static final class id {
		public static final String scrollView1 = "scrollView1";
		public static final String small_window_layout = "small_window_layout";
		public static final String bn_auto_login_text = "bn_auto_login_text";
		public static final String jh_container_layout_main_frame = "jh_container_layout_main_frame";
		public static final String bn_auto_login_btn_as = "bn_auto_login_btn_as";
		/**
		 * Three IDs that share the bn_login_unfold prefix, kept next to each other.
		 */
		public static final String bn_login_unfold_user_name = "bn_login_unfold_user_name";
		public static final String bn_login_unfold_time = "bn_login_unfold_time";
		public static final String bn_login_unfold_clear = "bn_login_unfold_clear";
		public static final String bn_quit_prompt_text = "bn_quit_prompt_text";
		public static final String bn_quit_ad_image = "bn_quit_ad_image";
		/**
		 * Pay-screen IDs are split into two runs, here and below at bn_pay_type_image, with the
		 * pay buttons further down.
		 */
		public static final String bn_pay_price_text = "bn_pay_price_text";
		public static final String bn_pay_text_name = "bn_pay_text_name";
		public static final String bn_sign_up_tv_name = "bn_sign_up_tv_name";
		public static final String bn_sign_up_tv_pass = "bn_sign_up_tv_pass";
		public static final String bn_pay_type_image = "bn_pay_type_image";
		public static final String bn_pay_type_text = "bn_pay_type_text";
		public static final String bn_pay_type_widget = "bn_pay_type_widget";
		public static final String bn_pay_type_listview = "bn_pay_type_listview";
		public static final String float_widget = "float_widget";
		public static final String jh_widget_layout_float = "jh_widget_layout_float";
		public static final String jh_widget_image_btn_float = "jh_widget_image_btn_float";
		/**
		 * One content layout ID for each of five entries; the image-button IDs that follow cover
		 * four of them.
		 */
		public static final String jh_widget_content_layout = "jh_widget_content_layout";
		public static final String jh_widget_content_layout_new_game = "jh_widget_content_layout_new_game";
		public static final String jh_widget_content_layout_account = "jh_widget_content_layout_account";
		public static final String jh_widget_content_layout_gift = "jh_widget_content_layout_gift";
		public static final String jh_widget_content_layout_website = "jh_widget_content_layout_website";
		public static final String jh_widget_content_layout_activity = "jh_widget_content_layout_activity";
		public static final String jh_widget_content_image_btn_account = "jh_widget_content_image_btn_account";
		public static final String jh_widget_content_image_btn_gift = "jh_widget_content_image_btn_gift";
		public static final String jh_widget_content_image_btn_website = "jh_widget_content_image_btn_website";
		public static final String jh_widget_content_image_btn_activity = "jh_widget_content_image_btn_activity";
		/**
		 * Login-screen IDs: layout, edit-text, checkbox and text-view names, plus two buttons.
		 */
		public static final String jh_login_layout_username = "jh_login_layout_username";
		public static final String jh_login_layout_password = "jh_login_layout_password";
		public static final String jh_login_edit_text_user_name = "jh_login_edit_text_user_name";
		public static final String jh_login_edit_text_password = "jh_login_edit_text_password";
		public static final String jh_login_checkbox_keep_pwd = "jh_login_checkbox_keep_pwd";
		public static final String jh_login_text_view_keep_pwd = "jh_login_text_view_keep_pwd";
		public static final String jh_login_text_view_forget_pwd = "jh_login_text_view_forget_pwd";
		public static final String jh_login_btn_quick_sign_up = "jh_login_btn_quick_sign_up";
		public static final String jh_login_btn_quick_login = "jh_login_btn_quick_login";
		public static final String jh_sign_up_btn_back = "jh_sign_up_btn_back";
		/**
		 * The field name ends in quick_sign_up, but its value is "jh_sign_up_btn_ok"; a lookup
		 * through this field uses the value.
		 */
		public static final String jh_sign_up_btn_quick_sign_up = "jh_sign_up_btn_ok";
		public static final String jh_sign_up_layout_username ="jh_sign_up_layout_username";
		public static final String jh_sign_up_layout_password = "jh_sign_up_layout_password";
		public static final String jh_sign_up_edit_text_user_name = "jh_sign_up_edit_text_user_name";
		public static final String jh_sign_up_edit_text_password = "jh_sign_up_edit_text_password";
		public static final String jh_sign_up_checkbox_game_protocol= "jh_sign_up_checkbox_game_protocol";
		public static final String jh_sign_up_textview_game_protocol = "jh_sign_up_textview_game_protocol";
		/**
		 * Forget-password IDs: three buttons, then the layouts and edit texts in the order they
		 * are declared.
		 */
		public static final String jh_forgetpwd_btn_back = "jh_forgetpwd_btn_back";
		public static final String jh_forgetpwd_btn_ok = "jh_forgetpwd_btn_ok";
		public static final String jh_forgetpwd_btn_verify_code = "jh_forgetpwd_btn_verify_code";
		public static final String jh_forgetpwd_layout_tel = "jh_forgetpwd_layout_tel";
		public static final String jh_forgetpwd_layout_verify_code = "jh_forgetpwd_layout_verify_code";
		public static final String jh_forgetpwd_edit_text_verify_code="jh_forgetpwd_edit_text_verify_code";
		public static final String jh_forgetpwd_edit_text_tel = "jh_forgetpwd_edit_text_tel";
		public static final String jh_forgetpwd_edit_text_new_password="jh_forgetpwd_edit_text_new_password";
		public static final String jh_protocol_btn_back = "jh_protocol_btn_back";
		/**
		 * Quit-screen IDs: two layout names and two button names.
		 */
		public static final String jh_quit_layout_gift = "jh_quit_layout_gift";
		public static final String jh_quit_layout_activity = "jh_quit_layout_activity";
		public static final String jh_quit_btn_continue = "jh_quit_btn_continue";
		public static final String jh_quit_btn_quit = "jh_quit_btn_quit";
		public static final String bn_pay_btn_back = "bn_pay_btn_back";
		public static final String bn_pay_btn_ok = "bn_pay_btn_ok";
		public static final String bn_bind_phone_btn_ok= "bn_bind_phone_btn_ok";
		public static final String bn_bind_phone_btn_back= "bn_bind_phone_btn_back";
		/**
		 * Account reset-pass IDs. All of them share the bn_float_btn_account_reset_pass prefix,
		 * which sets them apart from the bind-phone names below.
		 */
		public static final String bn_float_btn_account_reset_pass_old_pass="bn_float_btn_account_reset_pass_old_pass";
		public static final String bn_float_btn_account_reset_pass_new_pass="bn_float_btn_account_reset_pass_new_pass";
		public static final String bn_float_btn_account_reset_pass_new_pass_two="bn_float_btn_account_reset_pass_new_pass_two";
		public static final String bn_float_btn_account_reset_pass_send="bn_float_btn_account_reset_pass_send";
		public static final String bn_float_btn_account_reset_pass_user_name="bn_float_btn_account_reset_pass_user_name";
		public static final String bn_float_btn_account_bind_phone_code="bn_float_btn_account_bind_phone_code";
		public static final String bn_float_btn_account_bind_phone_number = "bn_float_btn_account_bind_phone_number";
		public static final String bn_float_btn_account_bind_phone_user_name = "bn_float_btn_account_bind_phone_user_name";
		public static final String bn_float_btn_account_bind_phone_send = "bn_float_btn_account_bind_phone_send";
		public static final String bn_float_btn_account_bind_phone_get_code= "bn_float_btn_account_bind_phone_get_code";
		/**
		 * Account list-item IDs. The further bn_float_btn_account_item names at
		 * bn_float_btn_account_item_layout belong to the same prefix.
		 */
		public static final String bn_float_btn_account_item_bindPhone= "bn_float_btn_account_item_bindPhone";
		public static final String bn_float_btn_account_item_icon= "bn_float_btn_account_item_icon";
		public static final String bn_float_btn_account_sa= "bn_float_btn_account_sa";
		public static final String bn_float_btn_account_user_name= "bn_float_btn_account_user_name";
		public static final String bn_float_btn_account_user_image= "bn_float_btn_account_user_image";
		public static final String bn_float_btn_tv_version= "bn_float_btn_tv_version";
		/**
		 * Customer-service IDs: one list name and five item names.
		 */
		public static final String bn_float_btn_cs_listview= "bn_float_btn_cs_listview";
		public static final String bn_float_btn_cs_item_icon= "bn_float_btn_cs_item_icon";
		public static final String bn_float_btn_cs_item_name= "bn_float_btn_cs_item_name";
		public static final String bn_float_btn_cs_item_number= "bn_float_btn_cs_item_number";
		public static final String bn_float_btn_cs_item_time= "bn_float_btn_cs_item_time";
		public static final String bn_float_btn_cs_item_btn= "bn_float_btn_cs_item_btn";
		public static final String bn_float_btn_account_listView = "bn_float_btn_account_listView";
		public static final String bn_float_btn_account_item_layout = "bn_float_btn_account_item_layout";
		public static final String bn_float_btn_account_item_image = "bn_float_btn_account_item_image";
		public static final String bn_float_btn_account_item_name = "bn_float_btn_account_item_name";
		public static final String bn_float_btn_account_back = "bn_float_btn_account_back";
		/**
		 * The two clear IDs pair with the username and password fields by name only; no shown code
		 * links them.
		 */
		public static final String bn_clear_login_user_name = "bn_clear_login_user_name";
		public static final String bn_clear_login_password = "bn_clear_login_password";
		public static final String bn_login_user_unfold = "bn_login_user_unfold";


	}
	
	/**
	 * Layout file names, grouped the same way as id.
	 */
	public static final class layout {
		/**
		 * Names here begin with ibn_ or bn_, in no fixed order.
		 */
		public static final String ibn_activity_container = "ibn_activity_container";
		public static final String ibn_fragment_quit = "ibn_fragment_quit";
		public static final String ibn_dialog_pay_quit = "ibn_dialog_pay_quit";
		public static final String bn_fragment_auto_login = "bn_fragment_auto_login";
		public static final String bn_fragment_sign_up_prompt = "bn_fragment_sign_up_prompt";
		public static final String bn_activity_pay = "bn_activity_pay";
		public static final String bn_pay_list_type_item = "bn_pay_list_type_item";
		public static final String ibn_fragment_protocol = "ibn_fragment_protocol";
		public static final String ibn_fragment_login = "ibn_fragment_login";
		public static final String ibn_dialog_protocol = "ibn_dialog_protocol";
		public static final String ibn_fragment_sign_up = "ibn_fragment_sign_up";
		public static final String ibn_fragment_forgetpwd = "ibn_fragment_forgetpwd";
		public static final String ibn_title_bar = "ibn_title_bar";
		public static final String ibn_float_widget = "ibn_float_widget";
		public static final String ibn_float_widget_content = "ibn_float_widget_content";
		/**
		 * bn_activity_account is followed by two names that extend it with _bind_phone and
		 * _reset_pass.
		 */
		public static final String bn_fragment_bind_phone= "bn_fragment_bind_phone";
		public static final String bn_float_window= "bn_float_window";
		public static final String bn_activity_account= "bn_activity_account";
		public static final String bn_activity_account_bind_phone= "bn_activity_account_bind_phone";
		public static final String bn_activity_account_reset_pass= "bn_activity_account_reset_pass";
		public static final String bn_activity_customer_service= "bn_activity_customer_service";
		/**
		 * Three list-row layout names that begin with bn_lv_.
		 */
		public static final String bn_lv_account_item= "bn_lv_account_item";
		public static final String bn_lv_customer_service_item= "bn_lv_customer_service_item";
		public static final String bn_lv_login_unfold= "bn_lv_login_unfold";
		
		
	}
	
	/**
	 * Style names. Each one is spelled exactly as it stands, since the string itself is what a
	 * lookup uses.
	 */
	public static final class style {
		public static final String jh_style_dialog_protocal = "jh_style_dialog_protocal";
		public static final String bn_login_popwin_anim_style = "bn_login_popwin_anim_style";
	}
	
	/**
	 * Drawable names. LoginSuccessWindow uses ibn_button_blue from this group.
	 */
	public static final class drawable {
		public static final String bn_account_button_bottm ="bn_account_button_bottm";
		public static final String bn_account_button_top ="bn_account_button_top";
		public static final String bn_account_icon_unfold ="bn_account_icon_unfold";
		/**
		 * Two numbered background names, 01 and 02.
		 */
		public static final String bn_floatwindow_bg01 = "bn_floatwindow_bg01";
		public static final String bn_floatwindow_bg02 = "bn_floatwindow_bg02";
		/**
		 * Float-menu item drawables. A sixth one, bn_float_item_customer_service, sits further
		 * down the list.
		 */
		public static final String bn_float_item_account = "bn_float_item_account";
		public static final String bn_float_item_gift = "bn_float_item_gift";
		public static final String bn_float_item_home = "bn_float_item_home";
		public static final String bn_float_item_button = "bn_float_item_button";
		public static final String bn_float_item_activity = "bn_float_item_activity";
		public static final String bn_float_logo_left = "bn_float_logo_left";
		public static final String bn_float_logo_right = "bn_float_logo_right";
		public static final String bn_back_icon = "bn_back_icon";
		/**
		 * Three numbered frame names, _01 to _03, each with its own constant; another frame would
		 * need another constant.
		 */
		public static final String bn_float_hide_gif_01 = "bn_float_hide_gif_01";
		public static final String bn_float_hide_gif_02 = "bn_float_hide_gif_02";
		public static final String bn_float_hide_gif_03 = "bn_float_hide_gif_03";
		public static final String bn_float_hide_prompt_bg = "bn_float_hide_prompt_bg";
		/**
		 * Two numbered prompt names share the prefix of the prompt background declared just above.
		 */
		public static final String bn_float_hide_prompt_01 = "bn_float_hide_prompt_01";
		public static final String bn_float_hide_prompt_02 = "bn_float_hide_prompt_02";
		public static final String bn_title_bar_logo = "bn_title_bar_logo";
		public static final String ibn_label_edit_row_bg = "ibn_label_edit_row_bg";
		public static final String ibn_button_blue = "ibn_button_blue";
		public static final String bn_button_click = "bn_button_click";
		/**
		 * One icon name for each of eight pay types, all in the form bn_pay_type_*_icon.
		 */
		public static final String bn_pay_type_alipay_icon = "bn_pay_type_alipay_icon";
		public static final String bn_pay_type_weixin_icon = "bn_pay_type_weixin_icon";
		public static final String bn_pay_type_yibao_icon = "bn_pay_type_yibao_icon";
		public static final String bn_pay_type_junka_icon = "bn_pay_type_junka_icon";
		public static final String bn_pay_type_phone_icon = "bn_pay_type_phone_icon";
		public static final String bn_pay_type_unionpay_icon = "bn_pay_type_unionpay_icon";
		public static final String bn_pay_type_lian_icon = "bn_pay_type_lian_icon";
		public static final String bn_pay_type_tencent_icon = "bn_pay_type_tencent_icon";
		public static final String bn_list_item_click = "bn_list_item_click";
		public static final String bn_float_item_customer_service = "bn_float_item_customer_service";
		/**
		 * Three customer-service drawables that share the bn_float_btn_cs_ prefix used by the
		 * customer-service IDs in id.
		 */
		public static final String bn_float_btn_cs_e_mail = "bn_float_btn_cs_e_mail";
		public static final String bn_float_btn_cs_phone = "bn_float_btn_cs_phone";
		public static final String bn_float_btn_cs_qq = "bn_float_btn_cs_qq";
		/**
		 * Button backgrounds for reset-pass and bind-phone, matching the two account layouts of
		 * the same names.
		 */
		public static final String bn_btn_reset_pass= "bn_btn_reset_pass";
		public static final String bn_btn_bind_phone= "bn_btn_bind_phone";
		/**
		 * Row backgrounds. The ibn_label_edit_row_bg name above differs from bn_label_edit_row_bg
		 * here only by its prefix.
		 */
		public static final String bn_label_edit_row_bg="bn_label_edit_row_bg";
		public static final String bn_label_listview_row_bg="bn_label_listview_row_bg";

	}


}
