package ru.meldato.lost;

public final class R {
    public static final class anim {
        public static final int go_next_in=0x7f040000;
        public static final int go_next_out=0x7f040001;
        public static final int go_prev_in=0x7f040002;
        public static final int go_prev_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg_duhuan_game=0x7f020000;
        public static final int btn_sdk=0x7f020001;
        public static final int btn_sdk1=0x7f020002;
        public static final int edit_convert=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int ifree_update_bg=0x7f020006;
        public static final int linkpay_back_button=0x7f020007;
        public static final int linkpay_back_touch_button=0x7f020008;
        public static final int linkpay_backbutton_selector=0x7f020009;
        public static final int linkpay_background=0x7f02000a;
        public static final int linkpay_background_xml=0x7f02000b;
        public static final int linkpay_button=0x7f02000c;
        public static final int linkpay_button_touch=0x7f02000d;
        public static final int linkpay_chinaunicom_logo=0x7f02000e;
        public static final int linkpay_error=0x7f02000f;
        public static final int linkpay_header=0x7f020010;
        public static final int linkpay_icon=0x7f020011;
        public static final int linkpay_line=0x7f020012;
        public static final int linkpay_paymentbutton_selector=0x7f020013;
        public static final int linkpay_shadow=0x7f020014;
        public static final int linkpay_shape=0x7f020015;
        public static final int linkpay_shape_bottom=0x7f020016;
        public static final int linkpay_shape_center=0x7f020017;
        public static final int linkpay_shape_top=0x7f020018;
        public static final int linkpay_success=0x7f020019;
        public static final int linkpay_title=0x7f02001a;
        public static final int logo=0x7f02001b;
        public static final int lost_bg=0x7f02001c;
        public static final int lost_cancel=0x7f02001d;
        public static final int lost_cancel1=0x7f02001e;
        public static final int lost_cancel_bottom=0x7f02001f;
        public static final int lost_close=0x7f020020;
        public static final int lost_close1=0x7f020021;
        public static final int lost_close_bottom=0x7f020022;
        public static final int lost_conversion=0x7f020023;
        public static final int lost_conversion1=0x7f020024;
        public static final int lost_conversion_bottom=0x7f020025;
        public static final int lost_edit=0x7f020026;
        public static final int status_screen_bottom_button=0x7f020027;
    }
    public static final class id {
        public static final int btn_ok=0x7f060004;
        public static final int confirm=0x7f060019;
        public static final int dialog=0x7f060000;
        public static final int dialognum=0x7f060006;
        public static final int download=0x7f06001a;
        public static final int edit_duihuan=0x7f060003;
        public static final int exitGameBackground=0x7f060005;
        public static final int game_gl_surfaceview=0x7f060009;
        public static final int helloworld_gl_surfaceview=0x7f06000a;
        public static final int lost_bg=0x7f06000b;
        public static final int lost_cancel=0x7f06000d;
        public static final int lost_close=0x7f06000e;
        public static final int lost_conversion=0x7f06000f;
        public static final int lost_edit=0x7f06000c;
        public static final int mVSLView1=0x7f060010;
        public static final int notifyIcon=0x7f060016;
        public static final int num=0x7f060007;
        public static final int paycode=0x7f060002;
        public static final int progress=0x7f060018;
        public static final int progressBar=0x7f06001b;
        public static final int text=0x7f060017;
        public static final int textField=0x7f060008;
        public static final int textView1=0x7f060001;
        public static final int update_button_left=0x7f060014;
        public static final int update_button_right=0x7f060015;
        public static final int update_icon=0x7f060011;
        public static final int update_message=0x7f060013;
        public static final int update_title=0x7f060012;
        public static final int video_player=0x7f06001c;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int dialog_convert=0x7f030001;
        public static final int dialog_convert_new=0x7f030002;
        public static final int dialognum=0x7f030003;
        public static final int game_demo=0x7f030004;
        public static final int helloworld_demo=0x7f030005;
        public static final int layout_logo1=0x7f030006;
        public static final int lost_dialog_convert=0x7f030007;
        public static final int main=0x7f030008;
        public static final int update_dialog=0x7f030009;
        public static final int update_notificationview=0x7f03000a;
        public static final int video_view=0x7f03000b;
    }
    public static final class string {
        public static final int app_name=0x7f050027;
        public static final int billing=0x7f050028;
        public static final int billingNext=0x7f050033;
        public static final int billingNextText=0x7f050032;
        public static final int billingNextintro=0x7f050034;
        public static final int billingText=0x7f05002b;
        public static final int billingintro=0x7f05002e;
        public static final int clean=0x7f050031;
        public static final int linkpay_back=0x7f050003;
        public static final int linkpay_callss=0x7f05001d;
        public static final int linkpay_cancel=0x7f050004;
        public static final int linkpay_company_title=0x7f05000d;
        public static final int linkpay_confirm=0x7f05000a;
        public static final int linkpay_confirm_char=0x7f050020;
        public static final int linkpay_confirm_purchase=0x7f050006;
        public static final int linkpay_copyright=0x7f050008;
        public static final int linkpay_deduction_from_your_phonenum=0x7f05001c;
        public static final int linkpay_gamename_title=0x7f05000c;
        public static final int linkpay_mobile_calls_pay=0x7f050005;
        public static final int linkpay_morethen_300_thismonth=0x7f050016;
        public static final int linkpay_no_payment_return=0x7f050023;
        public static final int linkpay_out_of_money=0x7f050021;
        public static final int linkpay_paidamount_title=0x7f05000f;
        public static final int linkpay_pay_faild=0x7f050018;
        public static final int linkpay_pay_faild_prompt=0x7f05001b;
        public static final int linkpay_pay_success=0x7f050017;
        public static final int linkpay_payagain=0x7f05000b;
        public static final int linkpay_payment_alert=0x7f050007;
        public static final int linkpay_please_enter_verificationcode=0x7f050013;
        public static final int linkpay_please_enter_verificationcode_toast=0x7f050014;
        public static final int linkpay_product_expired=0x7f050001;
        public static final int linkpay_product_title=0x7f05000e;
        public static final int linkpay_prompt=0x7f050009;
        public static final int linkpay_service_phonenum=0x7f050011;
        public static final int linkpay_sms_timeout_dialog_message=0x7f05001a;
        public static final int linkpay_sms_timeout_prompt=0x7f050019;
        public static final int linkpay_verification_product=0x7f050000;
        public static final int linkpay_verificationcode=0x7f050012;
        public static final int linkpay_verificationcode_wrong=0x7f050015;
        public static final int linkpay_waiting_SMS_pay=0x7f05001e;
        public static final int linkpay_waiting_title=0x7f05001f;
        public static final int linkpay_wrong_channelid=0x7f050002;
        public static final int linkpay_wrong_getsim=0x7f050026;
        public static final int linkpay_wrong_money=0x7f050022;
        public static final int linkpay_wrong_payment_number=0x7f050025;
        public static final int linkpay_wrong_payment_return=0x7f050024;
        public static final int linkpay_yuan=0x7f050010;
        public static final int query=0x7f050029;
        public static final int queryText=0x7f05002d;
        public static final int queryintro=0x7f050030;
        public static final int unsub=0x7f05002a;
        public static final int unsubText=0x7f05002c;
        public static final int unsubintro=0x7f05002f;
    }
}
