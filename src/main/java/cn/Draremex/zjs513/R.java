package cn.Draremex.zjs513;


public final class R {
    public static final class anim {
        public static final int left_in=0x7f040000;
        public static final int left_out=0x7f040001;
        public static final int right_in=0x7f040002;
        public static final int right_out=0x7f040003;
    }
    public static final class array {
        public static final int pay_value_array=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int AppBackgroundColor=0x7f060000;
        public static final int BgColor=0x7f060007;
        public static final int TextColorBlack=0x7f060002;
        public static final int TextColorBlue=0x7f060004;
        public static final int TextColorGray=0x7f060005;
        public static final int TextColorHint=0x7f060001;
        public static final int TextColorRed=0x7f060006;
        public static final int TextColorWhite=0x7f060003;
        public static final int gamecenter_back_button_selector=0x7f060009;
        public static final int gamecenter_btn_selector=0x7f06000a;
        public static final int gamecenter_btntextcolor_selector=0x7f06000b;
        public static final int gamecenter_first_login_btn_selector=0x7f06000c;
        public static final int gamecenter_login_btn_selector=0x7f06000d;
        public static final int gamecenter_login_pwd_btn_selector=0x7f06000e;
        public static final int gamecenter_login_register_btn_selector=0x7f06000f;
        public static final int gamecenter_public_cancel_selector=0x7f060010;
        public static final int gamecenter_public_ok_selector=0x7f060011;
        public static final int gamecenter_register_login_btn_selector=0x7f060012;
        public static final int transparent_background=0x7f060008;
    }
    public static final class drawable {
        public static final int gamecenter_btn_click=0x7f020000;
        public static final int gamecenter_btn_normal=0x7f020001;
        public static final int gamecenter_change_pwd_new_pwd_label=0x7f020002;
        public static final int gamecenter_change_pwd_old_pwd_label=0x7f020003;
        public static final int gamecenter_change_pwd_title_label=0x7f020004;
        public static final int gamecenter_delacount=0x7f020005;
        public static final int gamecenter_first_login_btn_bg_=0x7f020006;
        public static final int gamecenter_first_login_btn_bg_click=0x7f020007;
        public static final int gamecenter_first_login_btn_bg_normal=0x7f020008;
        public static final int gamecenter_first_login_title_label=0x7f020009;
        public static final int gamecenter_icon=0x7f02000a;
        public static final int gamecenter_info=0x7f02000b;
        public static final int gamecenter_input_bg=0x7f02000c;
        public static final int gamecenter_layout_bg=0x7f02000d;
        public static final int gamecenter_login_btn_bg_click=0x7f02000e;
        public static final int gamecenter_login_btn_bg_normal=0x7f02000f;
        public static final int gamecenter_login_pwd_btn_bg_=0x7f020010;
        public static final int gamecenter_login_pwd_btn_bg_click=0x7f020011;
        public static final int gamecenter_login_pwd_btn_bg_normal=0x7f020012;
        public static final int gamecenter_login_register_btn_bg_=0x7f020013;
        public static final int gamecenter_login_register_btn_bg_click=0x7f020014;
        public static final int gamecenter_login_register_btn_bg_normal=0x7f020015;
        public static final int gamecenter_login_title_label=0x7f020016;
        public static final int gamecenter_public_account_label=0x7f020017;
        public static final int gamecenter_public_back_click=0x7f020018;
        public static final int gamecenter_public_back_normal=0x7f020019;
        public static final int gamecenter_public_cancel_click=0x7f02001a;
        public static final int gamecenter_public_cancel_normal=0x7f02001b;
        public static final int gamecenter_public_ok_click=0x7f02001c;
        public static final int gamecenter_public_ok_normal=0x7f02001d;
        public static final int gamecenter_public_text_bg=0x7f02001e;
        public static final int gamecenter_register_login_btn_bg_click=0x7f02001f;
        public static final int gamecenter_register_login_btn_bg_normal=0x7f020020;
        public static final int gamecenter_register_pwd_label=0x7f020021;
        public static final int gamecenter_register_title_label=0x7f020022;
        public static final int gamecenter_splitline=0x7f020023;
        public static final int gamecenter_table_bg=0x7f020024;
        public static final int gamecenter_title_bg=0x7f020025;
        public static final int ic_action_search=0x7f020026;
        public static final int ic_launcher=0x7f020027;
        public static final int info=0x7f020028;
        public static final int infoicon=0x7f020029;
        public static final int line=0x7f02002a;
        public static final int line3=0x7f02002b;
        public static final int title_bg=0x7f02002c;
        public static final int title_logo=0x7f02002d;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f0a0000;
        public static final int AlipayTitleIcon=0x7f0a0001;
        public static final int AlipayTitleItemName=0x7f0a0002;
        public static final int DetailInfoItemCanvas=0x7f0a002c;
        public static final int ProductListView=0x7f0a0030;
        public static final int amount_tv=0x7f0a0026;
        public static final int body=0x7f0a0009;
        public static final int button1=0x7f0a002a;
        public static final int cancel_btn=0x7f0a0008;
        public static final int editText1=0x7f0a0029;
        public static final int game_account_tv=0x7f0a0012;
        public static final int game_name_tv=0x7f0a0013;
        public static final int icon=0x7f0a002d;
        public static final int indexView=0x7f0a001f;
        public static final int inner_layout=0x7f0a0003;
        public static final int list_view=0x7f0a0011;
        public static final int login_accountedit_actv=0x7f0a000a;
        public static final int login_changepwd_btn=0x7f0a0010;
        public static final int login_delaccount_btn=0x7f0a000f;
        public static final int login_login_btn=0x7f0a000d;
        public static final int login_password_et=0x7f0a000b;
        public static final int login_register_btn=0x7f0a000e;
        public static final int login_register_login_btn=0x7f0a000c;
        public static final int login_username_et=0x7f0a0021;
        public static final int main_flipper=0x7f0a0016;
        public static final int menu_settings=0x7f0a0031;
        public static final int new_pwd_et=0x7f0a0006;
        public static final int ok_btn=0x7f0a0007;
        public static final int old_pwd_et=0x7f0a0005;
        public static final int order_id_tv=0x7f0a0024;
        public static final int pay_alipay_btn=0x7f0a0015;
        public static final int pay_btn=0x7f0a001b;
        public static final int pay_loading=0x7f0a001c;
        public static final int pay_mobile_card_btn=0x7f0a0014;
        public static final int pay_spinner=0x7f0a0019;
        public static final int pay_status_tv=0x7f0a0028;
        public static final int pay_tips=0x7f0a001a;
        public static final int pay_type_tv=0x7f0a0027;
        public static final int price=0x7f0a002f;
        public static final int progressLoaded=0x7f0a002b;
        public static final int register_back_btn=0x7f0a0023;
        public static final int register_login_btn=0x7f0a0022;
        public static final int service_qq_tv=0x7f0a0017;
        public static final int service_tel_tv=0x7f0a0018;
        public static final int subject=0x7f0a002e;
        public static final int submit_time_tv=0x7f0a0025;
        public static final int titleView=0x7f0a001e;
        public static final int titlebar_leftbtn=0x7f0a001d;
        public static final int username_et=0x7f0a0004;
        public static final int webview=0x7f0a0020;
    }
    public static final class layout {
        public static final int alipay_title_320_480=0x7f030000;
        public static final int gamecenter_change_pwd=0x7f030001;
        public static final int gamecenter_first_login=0x7f030002;
        public static final int gamecenter_login=0x7f030003;
        public static final int gamecenter_pay_info=0x7f030004;
        public static final int gamecenter_pay_list=0x7f030005;
        public static final int gamecenter_pay_main=0x7f030006;
        public static final int gamecenter_pay_value=0x7f030007;
        public static final int gamecenter_public_titlebar=0x7f030008;
        public static final int gamecenter_pwd_protected=0x7f030009;
        public static final int gamecenter_register=0x7f03000a;
        public static final int include_gamecenter_pay_info_head=0x7f03000b;
        public static final int include_gamecenter_pay_info_item=0x7f03000c;
        public static final int main=0x7f03000d;
        public static final int notilayout=0x7f03000e;
        public static final int product_item=0x7f03000f;
        public static final int remote_service_binding=0x7f030010;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int Cancel=0x7f07000d;
        public static final int Ensure=0x7f07000c;
        public static final int activity_remote_service_binding=0x7f070016;
        public static final int app_name=0x7f070010;
        public static final int app_names=0x7f070015;
        public static final int bodyHint=0x7f070005;
        public static final int charsetHint=0x7f070008;
        public static final int check_sign_failed=0x7f07000e;
        public static final int confirm_install=0x7f07000b;
        public static final int confirm_install_hint=0x7f07000a;
        public static final int hello_world=0x7f070012;
        public static final int menu_settings=0x7f070013;
        public static final int notify_urlHint=0x7f070007;
        public static final int out_trade_noHint=0x7f070003;
        public static final int package_name=0x7f070011;
        public static final int partnerHint=0x7f070001;
        public static final int pay_value_prompt=0x7f07000f;
        public static final int remote_call_failed=0x7f070000;
        public static final int sellerHint=0x7f070002;
        public static final int signTypeHint=0x7f070009;
        public static final int subjectHint=0x7f070004;
        public static final int title_activity_main=0x7f070014;
        public static final int total_feeHint=0x7f070006;
    }
    public static final class style {
        public static final int AlipayBGCanvas320x480=0x7f080001;
        public static final int AlipayDealQueryContentText320x480=0x7f080008;
        public static final int AlipayEditText320x480=0x7f080010;
        public static final int AlipayInfoText320x480=0x7f080014;
        public static final int AlipayInputCanvas320x480=0x7f080002;
        public static final int AlipayInputContentText320x480=0x7f080007;
        public static final int AlipayInputEditText320x480=0x7f08000e;
        public static final int AlipayInputLongNameText320x480=0x7f080005;
        public static final int AlipayListInfoCenterText320x480=0x7f08000b;
        public static final int AlipayListInfoLineText320x480=0x7f08000c;
        public static final int AlipayListInfoMoneyText320x480=0x7f08000a;
        public static final int AlipayLoginPasswordInputEditText320x480=0x7f08000f;
        public static final int AlipayMoneyInputEditText320x480=0x7f080011;
        public static final int AlipayMoneyUnit320x480=0x7f08000d;
        public static final int AlipayNormalButtonStyle320x480=0x7f080012;
        public static final int AlipayNormalText320x480=0x7f080009;
        public static final int AlipayRadioButtonStyle320x480=0x7f080013;
        public static final int AppTheme=0x7f080015;
        public static final int InfoText320x480=0x7f080004;
        public static final int InputLongNameBeforeEditText320x480=0x7f080006;
        public static final int InputLongNameTextBeforeEdit320x480=0x7f080003;
        public static final int Transparent=0x7f080016;
        public static final int WelcomeLoginBtn=0x7f080000;
    }
}
