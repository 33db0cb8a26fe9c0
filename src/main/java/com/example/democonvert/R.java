package com.example.democonvert;

public final class R {
   public static final class attr {
   }
   public static final class dimen {
      public static final int activity_horizontal_margin=0x7f040000;
      public static final int activity_vertical_margin=0x7f040001;
   }
   public static final class drawable {
      public static final int bg_duhuan_game=0x7f020000;
      public static final int btn_sdk=0x7f020001;
      public static final int btn_sdk1=0x7f020002;
      public static final int edit_convert=0x7f020003;
      public static final int ic_launcher=0x7f020004;
      public static final int lost_bg=0x7f020005;
      public static final int lost_cancel=0x7f020006;
      public static final int lost_cancel1=0x7f020007;
      public static final int lost_cancel_bottom=0x7f020008;
      public static final int lost_close=0x7f020009;
      public static final int lost_close1=0x7f02000a;
      public static final int lost_close_bottom=0x7f02000b;
      public static final int lost_conversion=0x7f02000c;
      public static final int lost_conversion1=0x7f02000d;
      public static final int lost_conversion_bottom=0x7f02000e;
      public static final int lost_edit=0x7f02000f;
      public static final int status_screen_bottom_button=0x7f020010;
   }
   public static final class id {
      public static final int action_settings=0x7f08000a;
      public static final int btn_ok=0x7f080003;
      public static final int duihuanbutton=0x7f080000;
      public static final int edit_duihuan=0x7f080002;
      public static final int exitGameBackground=0x7f080004;
      public static final int lost_bg=0x7f080005;
      public static final int lost_cancel=0x7f080007;
      public static final int lost_close=0x7f080008;
      public static final int lost_conversion=0x7f080009;
      public static final int lost_edit=0x7f080006;
      public static final int text_fenbian=0x7f080001;
   }
   public static final class layout {
      public static final int activity_main=0x7f030000;
      public static final int dialog_convert=0x7f030001;
      public static final int dialog_convert_new=0x7f030002;
      public static final int lost_dialog_convert=0x7f030003;
   }
   public static final class menu {
      public static final int main=0x7f070000;
   }
   public static final class string {
      public static final int action_settings=0x7f050001;
      public static final int app_name=0x7f050000;
      public static final int hello_world=0x7f050002;
   }
   public static final class style {
      public static final int AppBaseTheme=0x7f060000;
      public static final int AppTheme=0x7f060001;
   }
}
