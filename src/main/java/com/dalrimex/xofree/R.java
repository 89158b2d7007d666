package com.dalrimex.xofree;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int circleCrop = 0x7f010003;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010005;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f020000;
        public static final int common_signin_btn_dark_text_default = 0x7f020001;
        public static final int common_signin_btn_dark_text_disabled = 0x7f020002;
        public static final int common_signin_btn_dark_text_focused = 0x7f020003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f020004;
        public static final int common_signin_btn_default_background = 0x7f020005;
        public static final int common_signin_btn_light_text_default = 0x7f020006;
        public static final int common_signin_btn_light_text_disabled = 0x7f020007;
        public static final int common_signin_btn_light_text_focused = 0x7f020008;
        public static final int common_signin_btn_light_text_pressed = 0x7f020009;
        public static final int common_signin_btn_text_dark = 0x7f02000a;
        public static final int common_signin_btn_text_light = 0x7f02000b;
    }
    public static final class drawable {
        public static final int background = 0x7f030000;
        public static final int background_bottom_line = 0x7f030001;
        public static final int background_down = 0x7f030002;
        public static final int background_down_transparent = 0x7f030003;
        public static final int background_main_menu = 0x7f030004;
        public static final int background_table = 0x7f030005;
        public static final int background_up = 0x7f030006;
        public static final int background_up_transparent = 0x7f030007;
        public static final int btn_backtomenu = 0x7f030008;
        public static final int btn_bluetoothgame = 0x7f030009;
        public static final int btn_hostgame = 0x7f03000a;
        public static final int btn_join = 0x7f03000b;
        public static final int btn_joingame = 0x7f03000c;
        public static final int btn_moregames = 0x7f03000d;
        public static final int btn_oneplayer = 0x7f03000e;
        public static final int btn_startplaying = 0x7f03000f;
        public static final int btn_twoplayers = 0x7f030010;
        public static final int button_pre_single_o = 0x7f030011;
        public static final int button_pre_single_o_selected = 0x7f030012;
        public static final int button_pre_single_phone = 0x7f030013;
        public static final int button_pre_single_phone_selected = 0x7f030014;
        public static final int button_pre_single_x = 0x7f030015;
        public static final int button_pre_single_x_selected = 0x7f030016;
        public static final int button_pre_single_you = 0x7f030017;
        public static final int button_pre_single_you_selected = 0x7f030018;
        public static final int button_sound_off = 0x7f030019;
        public static final int button_sound_on = 0x7f03001a;
        public static final int button_transparent_background = 0x7f03001b;
        public static final int common_full_open_on_phone = 0x7f03001c;
        public static final int common_ic_googleplayservices = 0x7f03001d;
        public static final int common_signin_btn_icon_dark = 0x7f03001e;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f03001f;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f030020;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f030021;
        public static final int common_signin_btn_icon_disabled_light = 0x7f030022;
        public static final int common_signin_btn_icon_focus_dark = 0x7f030023;
        public static final int common_signin_btn_icon_focus_light = 0x7f030024;
        public static final int common_signin_btn_icon_light = 0x7f030025;
        public static final int common_signin_btn_icon_normal_dark = 0x7f030026;
        public static final int common_signin_btn_icon_normal_light = 0x7f030027;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f030028;
        public static final int common_signin_btn_icon_pressed_light = 0x7f030029;
        public static final int common_signin_btn_text_dark = 0x7f03002a;
        public static final int common_signin_btn_text_disabled_dark = 0x7f03002b;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f03002c;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f03002d;
        public static final int common_signin_btn_text_disabled_light = 0x7f03002e;
        public static final int common_signin_btn_text_focus_dark = 0x7f03002f;
        public static final int common_signin_btn_text_focus_light = 0x7f030030;
        public static final int common_signin_btn_text_light = 0x7f030031;
        public static final int common_signin_btn_text_normal_dark = 0x7f030032;
        public static final int common_signin_btn_text_normal_light = 0x7f030033;
        public static final int common_signin_btn_text_pressed_dark = 0x7f030034;
        public static final int common_signin_btn_text_pressed_light = 0x7f030035;
        public static final int field_empty = 0x7f030036;
        public static final int field_o = 0x7f030037;
        public static final int field_x = 0x7f030038;
        public static final int ic_launcher = 0x7f030039;
        public static final int ic_menu_listenmusic = 0x7f03003a;
        public static final int ic_plusone_medium_off_client = 0x7f03003b;
        public static final int ic_plusone_small_off_client = 0x7f03003c;
        public static final int ic_plusone_standard_off_client = 0x7f03003d;
        public static final int ic_plusone_tall_off_client = 0x7f03003e;
        public static final int more_btplayer = 0x7f03003f;
        public static final int more_btpoker = 0x7f030040;
        public static final int more_games_text = 0x7f030041;
        public static final int more_slidepuzzle = 0x7f030042;
    }
    public static final class id {
        public static final int adView = 0x7f040000;
        public static final int adjust_height = 0x7f040001;
        public static final int adjust_width = 0x7f040002;
        public static final int awayPlayer = 0x7f040003;
        public static final int awayPlayerScore = 0x7f040004;
        public static final int btnGrid11 = 0x7f040005;
        public static final int btnGrid12 = 0x7f040006;
        public static final int btnGrid13 = 0x7f040007;
        public static final int btnGrid21 = 0x7f040008;
        public static final int btnGrid22 = 0x7f040009;
        public static final int btnGrid23 = 0x7f04000a;
        public static final int btnGrid31 = 0x7f04000b;
        public static final int btnGrid32 = 0x7f04000c;
        public static final int btnGrid33 = 0x7f04000d;
        public static final int btnReset = 0x7f04000e;
        public static final int button_BluetoothPlay = 0x7f04000f;
        public static final int button_DualPlay = 0x7f040010;
        public static final int button_JoinTable = 0x7f040011;
        public static final int button_MoreGames = 0x7f040012;
        public static final int button_SinglePlay = 0x7f040013;
        public static final int button_StartNewTable = 0x7f040014;
        public static final int button_back_to_main_menu = 0x7f040015;
        public static final int button_moreGames_Player = 0x7f040016;
        public static final int button_moreGames_Poker = 0x7f040017;
        public static final int button_moreGames_SlideThisPuzzle = 0x7f040018;
        public static final int button_pre_single_o = 0x7f040019;
        public static final int button_pre_single_o_btpreplay = 0x7f04001a;
        public static final int button_pre_single_phone = 0x7f04001b;
        public static final int button_pre_single_x = 0x7f04001c;
        public static final int button_pre_single_x_btpreplay = 0x7f04001d;
        public static final int button_pre_single_you = 0x7f04001e;
        public static final int button_scan = 0x7f04001f;
        public static final int button_sound_predualplay = 0x7f040020;
        public static final int button_sound_presingleplay = 0x7f040021;
        public static final int button_start_playing_bluetooth = 0x7f040022;
        public static final int button_start_playing_bluetooth_slave = 0x7f040023;
        public static final int button_start_playing_dual = 0x7f040024;
        public static final int button_start_playing_single = 0x7f040025;
        public static final int choose_first_one = 0x7f040026;
        public static final int choose_your_side = 0x7f040027;
        public static final int choose_your_side_btpreplay = 0x7f040028;
        public static final int enter_o_name_editText_predualplay = 0x7f040029;
        public static final int enter_o_name_predualplay = 0x7f04002a;
        public static final int enter_x_name_editText_predualplay = 0x7f04002b;
        public static final int enter_x_name_predualplay = 0x7f04002c;
        public static final int enter_your_name_btpreplay = 0x7f04002d;
        public static final int enter_your_name_btpreplay_slave = 0x7f04002e;
        public static final int enter_your_name_editText_btpreplay = 0x7f04002f;
        public static final int enter_your_name_editText_btpreplay_slave = 0x7f040030;
        public static final int homePlayer = 0x7f040031;
        public static final int homePlayerScore = 0x7f040032;
        public static final int layoutBottom = 0x7f040033;
        public static final int layoutBottomBT = 0x7f040034;
        public static final int layoutBottomDual = 0x7f040035;
        public static final int menu_item_no_sound = 0x7f040036;
        public static final int nameO = 0x7f040037;
        public static final int nameOScore = 0x7f040038;
        public static final int nameX = 0x7f040039;
        public static final int nameXScore = 0x7f04003a;
        public static final int new_devices = 0x7f04003b;
        public static final int none = 0x7f04003c;
        public static final int paired_devices = 0x7f04003d;
        public static final int sound_predualplay = 0x7f04003e;
        public static final int sound_presingleplay = 0x7f04003f;
        public static final int tableRow1 = 0x7f040040;
        public static final int tableRow2 = 0x7f040041;
        public static final int tableRow3 = 0x7f040042;
        public static final int title_new_devices = 0x7f040043;
        public static final int title_paired_devices = 0x7f040044;
        public static final int tlGrid = 0x7f040045;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f050000;
    }
    public static final class layout {
        public static final int device_list = 0x7f060000;
        public static final int device_name = 0x7f060001;
        public static final int game_bluetooth_play = 0x7f060002;
        public static final int game_dual_play = 0x7f060003;
        public static final int game_pre_bluetooth_play = 0x7f060004;
        public static final int game_pre_bluetooth_play_master_or_slave = 0x7f060005;
        public static final int game_pre_bluetooth_play_slave = 0x7f060006;
        public static final int game_pre_dual_play = 0x7f060007;
        public static final int game_pre_single_play = 0x7f060008;
        public static final int game_single_play = 0x7f060009;
        public static final int main_menu_layout = 0x7f06000a;
        public static final int more_games_list = 0x7f06000b;
    }
    public static final class menu {
        public static final int menu_no_sound = 0x7f070000;
    }
    public static final class raw {
        public static final int gtm_analytics = 0x7f080000;
        public static final int ploop = 0x7f080001;
    }
    public static final class string {
        public static final int INTENT_DEVICE_NAME = 0x7f090000;
        public static final int INTENT_INDEX = 0x7f090001;
        public static final int INTENT_MESSAGE_TOAST = 0x7f090002;
        public static final int UUID0 = 0x7f090003;
        public static final int UUID1 = 0x7f090004;
        public static final int UUID10 = 0x7f090005;
        public static final int UUID11 = 0x7f090006;
        public static final int UUID12 = 0x7f090007;
        public static final int UUID13 = 0x7f090008;
        public static final int UUID2 = 0x7f090009;
        public static final int UUID3 = 0x7f09000a;
        public static final int UUID4 = 0x7f09000b;
        public static final int UUID5 = 0x7f09000c;
        public static final int UUID6 = 0x7f09000d;
        public static final int UUID7 = 0x7f09000e;
        public static final int UUID8 = 0x7f09000f;
        public static final int UUID9 = 0x7f090010;
        public static final int accept = 0x7f090011;
        public static final int admob_app_id = 0x7f090012;
        public static final int admob_banner_id = 0x7f090013;
        public static final int app_name = 0x7f090014;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f090015;
        public static final int auth_google_play_services_client_google_display_name = 0x7f090016;
        public static final int button_scan = 0x7f090017;
        public static final int common_android_wear_notification_needs_update_text = 0x7f090018;
        public static final int common_android_wear_update_text = 0x7f090019;
        public static final int common_android_wear_update_title = 0x7f09001a;
        public static final int common_google_play_services_api_unavailable_text = 0x7f09001b;
        public static final int common_google_play_services_enable_button = 0x7f09001c;
        public static final int common_google_play_services_enable_text = 0x7f09001d;
        public static final int common_google_play_services_enable_title = 0x7f09001e;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f09001f;
        public static final int common_google_play_services_install_button = 0x7f090020;
        public static final int common_google_play_services_install_text_phone = 0x7f090021;
        public static final int common_google_play_services_install_text_tablet = 0x7f090022;
        public static final int common_google_play_services_install_title = 0x7f090023;
        public static final int common_google_play_services_invalid_account_text = 0x7f090024;
        public static final int common_google_play_services_invalid_account_title = 0x7f090025;
        public static final int common_google_play_services_needs_enabling_title = 0x7f090026;
        public static final int common_google_play_services_network_error_text = 0x7f090027;
        public static final int common_google_play_services_network_error_title = 0x7f090028;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f090029;
        public static final int common_google_play_services_notification_ticker = 0x7f09002a;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f09002b;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f09002c;
        public static final int common_google_play_services_unknown_issue = 0x7f09002d;
        public static final int common_google_play_services_unsupported_text = 0x7f09002e;
        public static final int common_google_play_services_unsupported_title = 0x7f09002f;
        public static final int common_google_play_services_update_button = 0x7f090030;
        public static final int common_google_play_services_update_text = 0x7f090031;
        public static final int common_google_play_services_update_title = 0x7f090032;
        public static final int common_google_play_services_updating_text = 0x7f090033;
        public static final int common_google_play_services_updating_title = 0x7f090034;
        public static final int common_open_on_phone = 0x7f090035;
        public static final int common_signin_button_text = 0x7f090036;
        public static final int common_signin_button_text_long = 0x7f090037;
        public static final int create_calendar_message = 0x7f090038;
        public static final int create_calendar_title = 0x7f090039;
        public static final int decline = 0x7f09003a;
        public static final int none_found = 0x7f09003b;
        public static final int none_paired = 0x7f09003c;
        public static final int scanning = 0x7f09003d;
        public static final int select_device = 0x7f09003e;
        public static final int store_picture_message = 0x7f09003f;
        public static final int store_picture_title = 0x7f090040;
        public static final int title_other_devices = 0x7f090041;
        public static final int title_paired_devices = 0x7f090042;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0a0000;
    }
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] AdsAttrs = {
			0x7f010000, 0x7f010001, 0x7f010002
		};
        public static final int[] LoadingImageView = {
			0x7f010003, 0x7f010004, 0x7f010005
		};
    }
}
