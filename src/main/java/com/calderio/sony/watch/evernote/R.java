package com.calderio.sony.watch.evernote;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    
    public static final class array {
        public static final int donation_google_catalog_values=0x7f090000;
        public static final int filter=0x7f090003;
        public static final int font_size_array=0x7f090005;
        public static final int pebble_sdkversion=0x7f090006;
        public static final int priceRange=0x7f090002;
        public static final int theme_array=0x7f090004;
        public static final int typeOfItem=0x7f090001;
    }
    
    public static final class attr {
        public static final int adImage=0x7f010001;
        public static final int adText=0x7f010000;
    }
    
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    
    public static final class color {
        public static final int black=0x7f070012;
        public static final int black_overlay=0x7f070000;
        public static final int dark_green=0x7f070015;
        public static final int dark_grey=0x7f070013;
        public static final int dark_red=0x7f070016;
        public static final int green=0x7f070011;
        public static final int light_gray=0x7f070001;
        public static final int list_darkblue=0x7f070008;
        public static final int list_darkerblue=0x7f070009;
        public static final int list_darkgray=0x7f070006;
        public static final int list_gray=0x7f070005;
        public static final int list_lightblue=0x7f070003;
        public static final int list_text=0x7f070004;
        public static final int list_txt_darker=0x7f070007;
        public static final int medium_gray=0x7f070002;
        public static final int red=0x7f070010;
        public static final int smart_watch_2_text_color_grey=0x7f07000d;
        public static final int smart_watch_2_text_color_orange=0x7f07000e;
        public static final int smart_watch_2_text_color_white=0x7f07000f;
        public static final int smart_watch_text_color_grey=0x7f07000a;
        public static final int smart_watch_text_color_orange=0x7f07000b;
        public static final int smart_watch_text_color_white=0x7f07000c;
        public static final int very_dark_grey=0x7f070014;
    }
    
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080008;
        public static final int activity_vertical_margin=0x7f080009;
        public static final int headset_pro_control_height=0x7f080014;
        public static final int headset_pro_control_width=0x7f080013;
        public static final int headset_pro_text_size=0x7f080012;
        public static final int lv_accessory_image_size_height=0x7f080007;
        public static final int lv_accessory_image_size_width=0x7f080006;
        public static final int lv_accessoryitem_size=0x7f080002;
        public static final int lv_gplayitem_size=0x7f080000;
        public static final int lv_image_size_height=0x7f080005;
        public static final int lv_image_size_width=0x7f080004;
        public static final int lv_item_header_size=0x7f080003;
        public static final int lv_pebbleitem_size=0x7f080001;
        public static final int lv_txt_content=0x7f08000c;
        public static final int lv_txt_header=0x7f08000f;
        public static final int lv_txt_installstatus=0x7f08000d;
        public static final int lv_txt_rating=0x7f08000e;
        public static final int lv_txt_title=0x7f08000b;
        public static final int navbar_counter=0x7f080011;
        public static final int navbar_txt=0x7f080010;
        public static final int navigation_drawer_width=0x7f08000a;
        public static final int smart_watch_2_control_height=0x7f080024;
        public static final int smart_watch_2_control_width=0x7f080023;
        public static final int smart_watch_2_statusbar_height=0x7f080025;
        public static final int smart_watch_2_text_size_large=0x7f080028;
        public static final int smart_watch_2_text_size_medium=0x7f080029;
        public static final int smart_watch_2_text_size_small=0x7f08002a;
        public static final int smart_watch_2_widget_height=0x7f080027;
        public static final int smart_watch_2_widget_width=0x7f080026;
        public static final int smart_watch_control_height=0x7f080016;
        public static final int smart_watch_control_width=0x7f080015;
        public static final int smart_watch_text_size_normal=0x7f08001d;
        public static final int smart_watch_text_size_small=0x7f08001e;
        public static final int smart_watch_text_size_widget_badge=0x7f080022;
        public static final int smart_watch_text_size_widget_name=0x7f08001f;
        public static final int smart_watch_text_size_widget_text=0x7f080021;
        public static final int smart_watch_text_size_widget_time=0x7f080020;
        public static final int smart_watch_widget_height_inner=0x7f08001a;
        public static final int smart_watch_widget_height_outer=0x7f080018;
        public static final int smart_watch_widget_text_background_height=0x7f08001c;
        public static final int smart_watch_widget_text_background_width=0x7f08001b;
        public static final int smart_watch_widget_width_inner=0x7f080019;
        public static final int smart_watch_widget_width_outer=0x7f080017;
    }
    
    public static final class drawable {
        public static final int action_search=0x7f020000;
        public static final int advert=0x7f020001;
        public static final int adwords_layout_bg=0x7f020002;
        public static final int badge_counter=0x7f020003;
        public static final int batter_saving_on=0x7f020004;
        public static final int carefully=0x7f020005;
        public static final int charging=0x7f020006;
        public static final int drawer_shadow=0x7f020007;
        public static final int dress=0x7f020008;
        public static final int fancier=0x7f020009;
        public static final int g4112=0x7f02000a;
        public static final int gradient=0x7f02000b;
        public static final int gradient_black_gray=0x7f02000c;
        public static final int gradient_black_to_dark_gray=0x7f02000d;
        public static final int gradient_dark_green=0x7f02000e;
        public static final int gradient_dark_red=0x7f02000f;
        public static final int gradient_darkgreen_lightgreen=0x7f020010;
        public static final int gradient_darkgreen_lightgreen_2=0x7f020011;
        public static final int headset_pro_cancel_icn=0x7f020012;
        public static final int headset_pro_focus_xs_icn=0x7f020013;
        public static final int headset_pro_ok_icn=0x7f020014;
        public static final int ic_action_bookmar_note=0x7f020015;
        public static final int ic_action_bookmark_notebooks=0x7f020016;
        public static final int ic_action_font_size=0x7f020017;
        public static final int ic_action_ic_action_favorite=0x7f020018;
        public static final int ic_action_important=0x7f020019;
        public static final int ic_action_rate=0x7f02001a;
        public static final int ic_action_theme=0x7f02001b;
        public static final int ic_drawer=0x7f02001c;
        public static final int ic_extension=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int listitem_background=0x7f02001f;
        public static final int listitem_item_selector=0x7f020020;
        public static final int navbar_item_selector=0x7f020021;
        public static final int navbar_list_checked=0x7f020022;
        public static final int navbar_list_pressed=0x7f020023;
        public static final int other=0x7f020024;
        public static final int protect=0x7f020025;
        public static final int putyourmoney=0x7f020026;
        public static final int sample1=0x7f020027;
        public static final int text_bg=0x7f020028;
        public static final int usefull_facts=0x7f020029;
        public static final int widget_frame=0x7f02002a;
    }
    
    public static final class id {
        public static final int RelativeLayout1=0x7f0c001f;
        public static final int action_rate=0x7f0c0055;
        public static final int action_settings=0x7f0c0054;
        public static final int adImageView=0x7f0c001b;
        public static final int adTextView=0x7f0c001c;
        public static final int adwords=0x7f0c001a;
        public static final int adwordsView=0x7f0c0017;
        public static final int bottom_advertisement=0x7f0c0002;
        public static final int btnBuyAllNotebooks=0x7f0c0012;
        public static final int btnBuyAllNotes=0x7f0c0013;
        public static final int btnBuyEverything=0x7f0c0011;
        public static final int btnBuySettings=0x7f0c0014;
        public static final int btnLogin=0x7f0c0008;
        public static final int btnSupportUs=0x7f0c0026;
        public static final int btn_dialog_left=0x7f0c0024;
        public static final int btn_dialog_right=0x7f0c0025;
        public static final int content_frame=0x7f0c0016;
        public static final int description=0x7f0c0035;
        public static final int dialogbox_description=0x7f0c0022;
        public static final int dialogbox_descriptionLower=0x7f0c0023;
        public static final int dialogbox_idpicture=0x7f0c0021;
        public static final int donation_spinner=0x7f0c0027;
        public static final int drawer_layout=0x7f0c0015;
        public static final int editFilter=0x7f0c0030;
        public static final int esdk__switch_service=0x7f0c0053;
        public static final int esdk__webview=0x7f0c002b;
        public static final int filterShop=0x7f0c002c;
        public static final int gplay_description=0x7f0c003d;
        public static final int gplay_image=0x7f0c003a;
        public static final int gplay_install=0x7f0c003e;
        public static final int gplay_lbl_rating=0x7f0c003c;
        public static final int gplay_name=0x7f0c003b;
        public static final int left_drawer=0x7f0c0018;
        public static final int linearLayoutAditionalContent=0x7f0c000f;
        public static final int linearLayoutLoginStatus=0x7f0c0006;
        public static final int linearLayoutSettings=0x7f0c0009;
        public static final int linearLayoutStatus=0x7f0c0004;
        public static final int list=0x7f0c0038;
        public static final int listViewNotebooks=0x7f0c0019;
        public static final int listViewWatch1=0x7f0c0049;
        public static final int listViewWatchNotes=0x7f0c0051;
        public static final int list_image=0x7f0c0033;
        public static final int listview=0x7f0c0031;
        public static final int listview_gplayitem=0x7f0c0039;
        public static final int price=0x7f0c0036;
        public static final int screenshot_app=0x7f0c0029;
        public static final int scrollView1=0x7f0c0003;
        public static final int smart_watch_notification_widget_background=0x7f0c003f;
        public static final int smart_watch_notification_widget_text_background=0x7f0c0040;
        public static final int smart_watch_notification_widget_text_name=0x7f0c0043;
        public static final int smart_watch_notification_widget_text_time=0x7f0c0041;
        public static final int smart_watch_notification_widget_text_title=0x7f0c0042;
        public static final int smart_watch_widget_custom_image=0x7f0c0044;
        public static final int smart_watch_widget_custom_text_view=0x7f0c0045;
        public static final int smart_watch_widget_event_counter_badge=0x7f0c0047;
        public static final int smart_watch_widget_event_counter_text=0x7f0c0048;
        public static final int smart_watch_widget_icon=0x7f0c0046;
        public static final int spinerPriceRange=0x7f0c002e;
        public static final int spinerType=0x7f0c002d;
        public static final int spinerfilter=0x7f0c002f;
        public static final int spinner1=0x7f0c001d;
        public static final int spinnerDefaultNote=0x7f0c000e;
        public static final int spinnerDefaultNotebook=0x7f0c000d;
        public static final int spinnerFontSize=0x7f0c000c;
        public static final int spinnerTheme=0x7f0c000b;
        public static final int textView1=0x7f0c0000;
        public static final int textView2=0x7f0c002a;
        public static final int textView3=0x7f0c0028;
        public static final int thumbnail=0x7f0c0032;
        public static final int title=0x7f0c0034;
        public static final int txtEnterPromo=0x7f0c0001;
        public static final int txtPromoCode=0x7f0c0020;
        public static final int txtViewBookmark=0x7f0c004b;
        public static final int txtViewLoginStatus=0x7f0c0007;
        public static final int txtViewMarketBuy=0x7f0c0010;
        public static final int txtViewMostRecent=0x7f0c004c;
        public static final int txtViewNotebooks=0x7f0c004a;
        public static final int txtViewSettings=0x7f0c000a;
        public static final int txtViewStatus=0x7f0c0005;
        public static final int type=0x7f0c0037;
        public static final int viewLoginStatus=0x7f0c001e;
        public static final int watchTextViewButtonEnd=0x7f0c004f;
        public static final int watchTextViewButtonInfo=0x7f0c0052;
        public static final int watchTextViewButtonStart=0x7f0c0050;
        public static final int watchTextViewNoteContent=0x7f0c004d;
        public static final int watchTextViewPages=0x7f0c004e;
    }
    
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_evernote=0x7f030001;
        public static final int activity_evernote_backup2=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_notebook_list=0x7f030004;
        public static final int adword_component=0x7f030005;
        public static final int copy_of_activity_evernote=0x7f030006;
        public static final int dialog_enter=0x7f030007;
        public static final int dialog_layout=0x7f030008;
        public static final int donate_activity=0x7f030009;
        public static final int drawer_list_item=0x7f03000a;
        public static final int esdk__webview=0x7f03000b;
        public static final int home=0x7f03000c;
        public static final int items_fragment=0x7f03000d;
        public static final int list_item=0x7f03000e;
        public static final int list_item_evernote=0x7f03000f;
        public static final int listview_gplay=0x7f030010;
        public static final int listview_item_gplay=0x7f030011;
        public static final int smart_watch_notification_widget=0x7f030012;
        public static final int smart_watch_widget=0x7f030013;
        public static final int toast_watch_layout=0x7f030014;
        public static final int watch_layout_1_evernote=0x7f030015;
        public static final int watch_layout_1_evernote_main_menu=0x7f030016;
        public static final int watch_layout_1_evernote_note_content=0x7f030017;
        public static final int watch_layout_1_evernote_notes=0x7f030018;
        public static final int watch_layout_2_evernote=0x7f030019;
        public static final int watch_layout_2_evernote_main_menu=0x7f03001a;
        public static final int watch_layout_2_evernote_note_content=0x7f03001b;
        public static final int watch_layout_2_evernote_notes=0x7f03001c;
    }
    
    public static final class menu {
        public static final int esdk__oauth=0x7f0b0000;
        public static final int evernote=0x7f0b0001;
        public static final int main=0x7f0b0002;
        public static final int notebook_list=0x7f0b0003;
    }
    
    public static final class string {
        public static final int About=0x7f050025;
        public static final int Enter_promo=0x7f050026;
        public static final int Share=0x7f050024;
        public static final int aboutText=0x7f05004b;
        public static final int accessories=0x7f05001f;
        public static final int accessories_for_pebble=0x7f05001e;
        public static final int accessories_for_sony=0x7f05001d;
        public static final int action_settings=0x7f050034;
        public static final int action_websearch=0x7f05002b;
        public static final int all_apps_for_pebble=0x7f05001c;
        public static final int all_apps_for_sony=0x7f05001b;
        public static final int amazon_application_key=0x7f05004a;
        public static final int app_name=0x7f050018;
        public static final int app_not_available=0x7f05002c;
        public static final int configuration_text=0x7f050031;
        public static final int contribute=0x7f050023;
        public static final int donations__alert_dialog_no_browser=0x7f050017;
        public static final int donations__alert_dialog_title=0x7f050016;
        public static final int donations__button_close=0x7f050008;
        public static final int donations__description=0x7f05000a;
        public static final int donations__flattr=0x7f050009;
        public static final int donations__flattr_description=0x7f05000b;
        public static final int donations__google_android_market=0x7f05000c;
        public static final int donations__google_android_market_description=0x7f05000f;
        public static final int donations__google_android_market_donate_button=0x7f050010;
        public static final int donations__google_android_market_not_supported=0x7f05000e;
        public static final int donations__google_android_market_not_supported_title=0x7f05000d;
        public static final int donations__google_android_market_text=0x7f050011;
        public static final int donations__paypal=0x7f050012;
        public static final int donations__paypal_description=0x7f050013;
        public static final int donations__thanks_dialog=0x7f050015;
        public static final int donations__thanks_dialog_title=0x7f050014;
        public static final int drawer_close=0x7f05002a;
        public static final int drawer_open=0x7f050029;
        public static final int esdk__err_api_setup=0x7f050005;
        public static final int esdk__err_authentication=0x7f050004;
        public static final int esdk__err_protocol_version=0x7f050003;
        public static final int esdk__evernote=0x7f050000;
        public static final int esdk__evernote_login_failed=0x7f050001;
        public static final int esdk__evernote_login_successful=0x7f050002;
        public static final int esdk__loading=0x7f050006;
        public static final int extension_name=0x7f050032;
        public static final int fart_innapp_purchase=0x7f050041;
        public static final int ga_trackingId=0x7f050007;
        public static final int getAllDiscount=0x7f050042;
        public static final int hello_world=0x7f050035;
        public static final int home=0x7f050019;
        public static final int how_to_purchase=0x7f050040;
        public static final int instructions=0x7f050036;
        public static final int market_type=0x7f050049;
        public static final int number_of_workouts=0x7f050038;
        public static final int pebble=0x7f050027;
        public static final int please_rate=0x7f050039;
        public static final int preference_activity_title=0x7f050030;
        public static final int promocode=0x7f050022;
        public static final int prompt_Filter=0x7f05002f;
        public static final int prompt_choosePrice=0x7f05002e;
        public static final int prompt_chooseType=0x7f05002d;
        public static final int rate=0x7f050020;
        public static final int related_apps=0x7f05001a;
        public static final int sdkChooseVersion=0x7f050044;
        public static final int sdk_title=0x7f050043;
        public static final int simple_tutorial=0x7f05003a;
        public static final int sony=0x7f050028;
        public static final int statistics=0x7f050037;
        public static final int subscribe=0x7f050021;
        public static final int suggest=0x7f05003c;
        public static final int suggestToRate=0x7f05003e;
        public static final int suggest_to_buy_pomodoro=0x7f05003b;
        public static final int title_activity_evernote=0x7f050046;
        public static final int title_activity_main=0x7f050033;
        public static final int title_activity_notebook_list=0x7f050047;
        public static final int title_activity_purchase=0x7f05003f;
        public static final int title_activity_quotes=0x7f05003d;
        public static final int title_activity_single_view=0x7f050045;
        public static final int watch_type=0x7f050048;
    }
    
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int styleVrstica=0x7f0a0002;
    }
    
    public static final class styleable {
        public static final int[] option = {
            0x7f010000, 0x7f010001
        };
        /** Offset of {@link com.calderio.sony.watch.evernote.R.attr#adText} in {@link #option}. */
        public static final int option_adText = 0;
        /** Offset of {@link com.calderio.sony.watch.evernote.R.attr#adImage} in {@link #option}. */
        public static final int option_adImage = 1;
    }
}
