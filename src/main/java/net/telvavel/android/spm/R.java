package net.telvavel.android.spm;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fly_down=0x7f040000;
        public static final int fly_up=0x7f040001;
    }
    public static final class attr {
        public static final int abBackground=0x7f010020;
        public static final int abBackgroundStacked=0x7f010021;
        public static final int abCustomNavigationLayout=0x7f010022;
        public static final int abDisplayOptions=0x7f010018;
        public static final int abDivider=0x7f01001f;
        public static final int abHeight=0x7f010023;
        public static final int abHomeLayout=0x7f010024;
        public static final int abIcon=0x7f01001d;
        public static final int abIndeterminateProgressStyle=0x7f010026;
        public static final int abItemPadding=0x7f010028;
        public static final int abLogo=0x7f01001e;
        public static final int abNavigationMode=0x7f010017;
        public static final int abProgressBarPadding=0x7f010027;
        public static final int abProgressBarStyle=0x7f010025;
        public static final int abSubtitle=0x7f01001a;
        public static final int abSubtitleTextStyle=0x7f01001c;
        public static final int abTitle=0x7f010019;
        public static final int abTitleTextStyle=0x7f01001b;
        public static final int actionBarSize=0x7f010007;
        public static final int actionBarTabBarStyle=0x7f010003;
        public static final int actionBarTabStyle=0x7f010002;
        public static final int actionBarTabTextStyle=0x7f010004;
        public static final int actionButtonStyle=0x7f010001;
        public static final int actionDropDownStyle=0x7f010000;
        public static final int actionHomeButtonStyle=0x7f010006;
        public static final int actionMenuTextAppearance=0x7f010008;
        public static final int actionMenuTextColor=0x7f010009;
        public static final int actionModeBackground=0x7f01000b;
        public static final int actionModeCloseButtonStyle=0x7f01000a;
        public static final int actionModeCloseDrawable=0x7f01000c;
        public static final int actionOverflowButtonStyle=0x7f010005;
        public static final int actionSpinnerItemStyle=0x7f010012;
        public static final int dropDownListViewStyle=0x7f01000f;
        public static final int dropdownListPreferredItemHeight=0x7f010011;
        public static final int homeAsUpIndicator=0x7f01000d;
        public static final int popupMenuStyle=0x7f010010;
        public static final int selectableItemBackground=0x7f01000e;
        public static final int windowActionBar=0x7f010014;
        public static final int windowActionBarOverlay=0x7f010015;
        public static final int windowActionModeOverlay=0x7f010016;
        public static final int windowNoTitle=0x7f010013;
    }
    public static final class bool {
        public static final int abs__config_allowActionMenuItemTextWithIcon=0x7f070000;
    }
    public static final class color {
        public static final int abs__item_bg=0x7f080001;
        public static final int abs__item_focused=0x7f080000;
        public static final int abs__tab_text_color_dark=0x7f080002;
        public static final int abs__tab_text_color_light=0x7f080003;
    }
    public static final class dimen {
        public static final int abs__action_bar_default_height=0x7f0b0000;
        public static final int abs__action_bar_subtitle_bottom_margin=0x7f0b0004;
        public static final int abs__action_bar_subtitle_text_size=0x7f0b0002;
        public static final int abs__action_bar_subtitle_top_margin=0x7f0b0003;
        public static final int abs__action_bar_title_text_size=0x7f0b0001;
    }
    public static final class drawable {
        public static final int abs__ab_solid_dark_holo=0x7f020000;
        public static final int abs__ab_stacked_transparent_dark_holo=0x7f020001;
        public static final int abs__ab_stacked_transparent_light_holo=0x7f020002;
        public static final int abs__action_item_divider=0x7f020003;
        public static final int abs__cab_background_holo_dark=0x7f020004;
        public static final int abs__cab_background_holo_light=0x7f020005;
        public static final int abs__cab_ic_close_focused_holo=0x7f020006;
        public static final int abs__cab_ic_close_holo=0x7f020007;
        public static final int abs__cab_ic_close_normal_holo=0x7f020008;
        public static final int abs__cab_ic_close_pressed_holo=0x7f020009;
        public static final int abs__ic_ab_back_holo_dark=0x7f02000a;
        public static final int abs__ic_ab_back_holo_light=0x7f02000b;
        public static final int abs__item_background_holo_dark=0x7f02000c;
        public static final int abs__item_background_holo_light=0x7f02000d;
        public static final int abs__list_focused_holo=0x7f02000e;
        public static final int abs__list_longpressed_holo=0x7f02000f;
        public static final int abs__list_pressed_holo_dark=0x7f020010;
        public static final int abs__list_pressed_holo_light=0x7f020011;
        public static final int abs__list_selector_background_transition_holo_dark=0x7f020012;
        public static final int abs__list_selector_background_transition_holo_light=0x7f020013;
        public static final int abs__list_selector_disabled_holo_dark=0x7f020014;
        public static final int abs__list_selector_disabled_holo_light=0x7f020015;
        public static final int abs__spinner_background_holo_dark=0x7f020016;
        public static final int abs__spinner_background_holo_light=0x7f020017;
        public static final int abs__spinner_default_holo_dark=0x7f020018;
        public static final int abs__spinner_default_holo_light=0x7f020019;
        public static final int abs__spinner_disabled_holo_dark=0x7f02001a;
        public static final int abs__spinner_disabled_holo_light=0x7f02001b;
        public static final int abs__spinner_focused_holo_dark=0x7f02001c;
        public static final int abs__spinner_focused_holo_light=0x7f02001d;
        public static final int abs__spinner_pressed_holo_dark=0x7f02001e;
        public static final int abs__spinner_pressed_holo_light=0x7f02001f;
        public static final int abs__tab_indicator_holo=0x7f020020;
        public static final int abs__tab_selected_focused_holo=0x7f020021;
        public static final int abs__tab_selected_holo=0x7f020022;
        public static final int abs__tab_selected_pressed_focused_holo=0x7f020023;
        public static final int abs__tab_selected_pressed_holo=0x7f020024;
        public static final int abs__tab_unselected_focused_holo=0x7f020025;
        public static final int abs__tab_unselected_holo=0x7f020026;
        public static final int abs__tab_unselected_pressed_focused_holo=0x7f020027;
        public static final int abs__tab_unselected_pressed_holo=0x7f020028;
        public static final int bgbtn=0x7f020029;
        public static final int big_noti_mute=0x7f02002a;
        public static final int big_noti_unknown=0x7f02002b;
        public static final int big_noti_vibr=0x7f02002c;
        public static final int big_noti_vol1=0x7f02002d;
        public static final int big_noti_vol2=0x7f02002e;
        public static final int big_noti_vol3=0x7f02002f;
        public static final int ic_cab_done_holo_dark=0x7f020030;
        public static final int ic_input_add=0x7f020031;
        public static final int ic_menu_delete=0x7f020032;
        public static final int ic_menu_send=0x7f020033;
        public static final int ic_menu_settings_holo_light=0x7f020034;
        public static final int icon=0x7f020035;
        public static final int icon_mute=0x7f020036;
        public static final int icon_volumeup=0x7f020037;
        public static final int noti_mute=0x7f020038;
        public static final int noti_unknown=0x7f020039;
        public static final int noti_vibr=0x7f02003a;
        public static final int noti_vol1=0x7f02003b;
        public static final int noti_vol2=0x7f02003c;
        public static final int noti_vol3=0x7f02003d;
        public static final int panelbg=0x7f02003e;
        public static final int widget_bg=0x7f02003f;
        public static final int widget_bg_1=0x7f020040;
        public static final int widget_bg_2=0x7f020041;
        public static final int widget_bg_3=0x7f020042;
        public static final int widget_bg_4=0x7f020043;
        public static final int widget_bg_5=0x7f020044;
        public static final int widget_bg_silent=0x7f020045;
        public static final int widget_bg_unknown=0x7f020046;
    }
    public static final class id {
        public static final int ImageView01=0x7f06002f;
        public static final int ImageView02=0x7f060031;
        public static final int LinearLayout01=0x7f060021;
        public static final int LinearLayout02=0x7f06003a;
        public static final int LinearLayout03=0x7f060041;
        public static final int LinearLayout04=0x7f060043;
        public static final int LinearLayout05=0x7f060024;
        public static final int LinearLayout06=0x7f060025;
        public static final int LinearLayout07=0x7f060027;
        public static final int LinearLayout08=0x7f06002a;
        public static final int LinearLayout11=0x7f06003e;
        public static final int LinearLayout12=0x7f060032;
        public static final int LinearLayout13=0x7f06003c;
        public static final int RadioGroup01=0x7f060020;
        public static final int RelativeLayout01=0x7f06002b;
        public static final int RelativeLayout02=0x7f060035;
        public static final int ScrollView01=0x7f06001f;
        public static final int TextView01=0x7f06001e;
        public static final int TextView02=0x7f06002d;
        public static final int TextView03=0x7f060037;
        public static final int TextView04=0x7f060040;
        public static final int TextView05=0x7f060039;
        public static final int TimePicker01=0x7f060046;
        public static final int TwoLineListItem01=0x7f060045;
        public static final int abs__action_bar=0x7f06001b;
        public static final int abs__action_bar_container=0x7f06001a;
        public static final int abs__action_bar_subtitle=0x7f060017;
        public static final int abs__action_bar_title=0x7f060016;
        public static final int abs__action_menu_presenter=0x7f060009;
        public static final int abs__actions=0x7f06000b;
        public static final int abs__content=0x7f06001c;
        public static final int abs__custom=0x7f06000e;
        public static final int abs__home=0x7f060011;
        public static final int abs__home_wrapper=0x7f06000a;
        public static final int abs__imageButton=0x7f060018;
        public static final int abs__iprogress=0x7f06000c;
        public static final int abs__nav_list=0x7f06000d;
        public static final int abs__nav_tabs=0x7f06000f;
        public static final int abs__nav_tabs_layout=0x7f060012;
        public static final int abs__tab=0x7f060014;
        public static final int abs__tab_custom=0x7f060015;
        public static final int abs__tab_icon=0x7f060013;
        public static final int abs__textButton=0x7f060019;
        public static final int abs__up=0x7f060010;
        public static final int adViewEP=0x7f060044;
        public static final int btnEP_Delete=0x7f060028;
        public static final int btnEP_Save=0x7f060029;
        public static final int btnEP_notification=0x7f060038;
        public static final int btnEP_ringtone=0x7f06002e;
        public static final int chkboxEP_Media=0x7f06003f;
        public static final int chkboxEP_NotiVibrate=0x7f06003d;
        public static final int chkboxEP_Notification=0x7f060036;
        public static final int chkboxEP_RingVibrate=0x7f060033;
        public static final int chkboxEP_Ringtone=0x7f06002c;
        public static final int chkboxEP_Vibrate=0x7f060034;
        public static final int edtxtProfileName=0x7f060026;
        public static final int homeAsUp=0x7f060006;
        public static final int listMode=0x7f060002;
        public static final int llRoot=0x7f06001d;
        public static final int normal=0x7f060001;
        public static final int showCustom=0x7f060008;
        public static final int showHome=0x7f060005;
        public static final int showTitle=0x7f060007;
        public static final int skbarEP_Media=0x7f060042;
        public static final int skbarEP_Notification=0x7f06003b;
        public static final int skbarEP_Ringtone=0x7f060030;
        public static final int tabMode=0x7f060003;
        public static final int tvEP_Title=0x7f060023;
        public static final int useLogo=0x7f060004;
        public static final int wgtBtnTest=0x7f060022;
        public static final int wrap_content=0x7f060000;
        public static final int tvTitle=0x7f060047;
        public static final int tvCountDown=0x7f060048;
        public static final int wvTime=0x7f060049;
    }
    public static final class integer {
        public static final int abs__max_action_buttons=0x7f090000;
    }
    public static final class layout {
        public static final int abs__action_bar=0x7f030000;
        public static final int abs__action_bar_home=0x7f030001;
        public static final int abs__action_bar_inline=0x7f030002;
        public static final int abs__action_bar_tab_layout=0x7f030003;
        public static final int abs__action_bar_title_item=0x7f030004;
        public static final int abs__action_menu_item_layout=0x7f030005;
        public static final int abs__action_menu_layout=0x7f030006;
        public static final int abs__screen_action_bar=0x7f030007;
        public static final int abs__screen_action_bar_overlay=0x7f030008;
        public static final int abs__screen_simple=0x7f030009;
        public static final int abs__simple_spinner_item=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int spm_appwidget_layout=0x7f03000c;
        public static final int spm_appwidget_layout_unknown=0x7f03000d;
        public static final int spm_appwidget_layout_v1=0x7f03000e;
        public static final int spm_appwidget_layout_v2=0x7f03000f;
        public static final int spm_appwidget_layout_v3=0x7f030010;
        public static final int spm_appwidget_layout_v4=0x7f030011;
        public static final int spm_appwidget_layout_v5=0x7f030012;
        public static final int spm_editprofile_layout=0x7f030013;
        public static final int spm_editprofile_test=0x7f030014;
        public static final int timer_layout=0x7f030015;
    }
    public static final class string {
        public static final int Preferences_Filename=0x7f0a002c;
        public static final int about_EmailAddr=0x7f0a0036;
        public static final int about_EmailTitle=0x7f0a0001;
        public static final int abs__tab_under_ab_tag=0x7f0a0000;
        public static final int app_name=0x7f0a0008;
        public static final int editprofile_DefaultRingtone=0x7f0a001c;
        public static final int editprofile_Delete=0x7f0a001a;
        public static final int editprofile_Media=0x7f0a0018;
        public static final int editprofile_Notification=0x7f0a0016;
        public static final int editprofile_Ringtone=0x7f0a0015;
        public static final int editprofile_Save=0x7f0a0019;
        public static final int editprofile_SilentRingtone=0x7f0a001b;
        public static final int editprofile_Title=0x7f0a001e;
        public static final int editprofile_Uses=0x7f0a0017;
        public static final int editprofile_Vibrate=0x7f0a0013;
        public static final int editprofile_isVibrate=0x7f0a0014;
        public static final int editprofile_title=0x7f0a0012;
        public static final int editprofile_warning_emptyTitle=0x7f0a001d;
        public static final int main_add_profile_tip=0x7f0a0005;
        public static final int main_add_widgets_tip=0x7f0a0006;
        public static final int main_operation_explanation=0x7f0a0004;
        public static final int main_select_profile=0x7f0a0003;
        public static final int main_toast_selected=0x7f0a0007;
        public static final int menu_EP_getSysCurrent=0x7f0a0011;
        public static final int menu_about=0x7f0a0010;
        public static final int menu_add=0x7f0a000f;
        public static final int menu_reset=0x7f0a000e;
        public static final int menu_settings=0x7f0a000d;
        public static final int notification_CurrentProfile=0x7f0a002a;
        public static final int notification_PickTip=0x7f0a002b;
        public static final int preferenceItem_accessedAdd=0x7f0a002f;
        public static final int preferenceItem_curProfile=0x7f0a002d;
        public static final int preferenceItem_enableAutoSwitchToSimilarProfile=0x7f0a0034;
        public static final int preferenceItem_enableNotification=0x7f0a0033;
        public static final int preferenceItem_enableOldLook=0x7f0a0035;
        public static final int preferenceItem_enablePreviewVolume=0x7f0a0031;
        public static final int preferenceItem_enablePromptVolume=0x7f0a0032;
        public static final int preferenceItem_profiles=0x7f0a002e;
        public static final int preferenceItem_promptedWgt=0x7f0a0030;
        public static final int profile_indoor=0x7f0a000a;
        public static final int profile_loud=0x7f0a000c;
        public static final int profile_outdoor=0x7f0a000b;
        public static final int profile_silent=0x7f0a0009;
        public static final int settings_Notifications=0x7f0a0020;
        public static final int settings_NotificationsDesc=0x7f0a0021;
        public static final int settings_ProfileAutoSwitch=0x7f0a0026;
        public static final int settings_ProfileAutoSwitchDesc=0x7f0a0027;
        public static final int settings_RevertToOldLook=0x7f0a0028;
        public static final int settings_RevertToOldLookDesc=0x7f0a0029;
        public static final int settings_SettingsTitle=0x7f0a001f;
        public static final int settings_VolumePreview=0x7f0a0022;
        public static final int settings_VolumePreviewDesc=0x7f0a0023;
        public static final int settings_VolumePrompt=0x7f0a0024;
        public static final int settings_VolumePromptDesc=0x7f0a0025;
        public static final int toast_ProfileNotFound=0x7f0a0037;
        public static final int widget_select_profile=0x7f0a0002;
        public static final int timer_minute=0x7f0a0038;
        public static final int timer_minutes=0x7f0a0039;
        public static final int timer_hour=0x7f0a003a;
        public static final int timer_hours=0x7f0a003b;
        public static final int timer_applying=0x7f0a003c;
        public static final int timer_closing_in=0x7f0a003d;
        public static final int main_set_timer=0x7f0a003e;
        public static final int main_edit=0x7f0a003f;
    }
    public static final class style {
        public static final int DglNoTitle=0x7f0c001f;
        public static final int Internal_Widget_Sherlock_ActionBar=0x7f0c001c;
        public static final int Internal_Widget_Sherlock_Light_ActionBar=0x7f0c001d;
        public static final int TextAppearance_Widget_Subtitle=0x7f0c001b;
        public static final int TextAppearance_Widget_Title=0x7f0c001a;
        public static final int Theme_Sherlock=0x7f0c0000;
        public static final int Theme_Sherlock_Light=0x7f0c000d;
        public static final int Widget_Sherlock_ActionBar_TabBar=0x7f0c0001;
        public static final int Widget_Sherlock_ActionBar_TabText=0x7f0c0003;
        public static final int Widget_Sherlock_ActionBar_TabView=0x7f0c0002;
        public static final int Widget_Sherlock_ActionButton=0x7f0c0004;
        public static final int Widget_Sherlock_ActionButton_CloseMode=0x7f0c0006;
        public static final int Widget_Sherlock_ActionButton_Home=0x7f0c0007;
        public static final int Widget_Sherlock_ActionButton_Overflow=0x7f0c0008;
        public static final int Widget_Sherlock_Light_ActionBar_TabBar=0x7f0c000e;
        public static final int Widget_Sherlock_Light_ActionBar_TabText=0x7f0c0010;
        public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse=0x7f0c001e;
        public static final int Widget_Sherlock_Light_ActionBar_TabView=0x7f0c000f;
        public static final int Widget_Sherlock_Light_ActionButton=0x7f0c0011;
        public static final int Widget_Sherlock_Light_ActionButton_CloseMode=0x7f0c0016;
        public static final int Widget_Sherlock_Light_ActionButton_Home=0x7f0c0012;
        public static final int Widget_Sherlock_Light_ActionButton_Overflow=0x7f0c0013;
        public static final int Widget_Sherlock_Light_ListPopupWindow=0x7f0c0018;
        public static final int Widget_Sherlock_Light_ListView_DropDown=0x7f0c0017;
        public static final int Widget_Sherlock_Light_PopupMenu=0x7f0c0019;
        public static final int Widget_Sherlock_Light_Spinner=0x7f0c0015;
        public static final int Widget_Sherlock_Light_TextView_SpinnerItem_ActionBar=0x7f0c0014;
        public static final int Widget_Sherlock_ListPopupWindow=0x7f0c000a;
        public static final int Widget_Sherlock_ListView_DropDown=0x7f0c000b;
        public static final int Widget_Sherlock_PopupMenu=0x7f0c000c;
        public static final int Widget_Sherlock_Spinner=0x7f0c0005;
        public static final int Widget_Sherlock_TextView_SpinnerItem_ActionBar=0x7f0c0009;
    }
    public static final class styleable {
        public static final int[] SherlockTheme={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028
        };
        public static final int SherlockTheme_abBackground=32;
        public static final int SherlockTheme_abBackgroundStacked=33;
        public static final int SherlockTheme_abCustomNavigationLayout=34;
        public static final int SherlockTheme_abDisplayOptions=24;
        public static final int SherlockTheme_abDivider=31;
        public static final int SherlockTheme_abHeight=35;
        public static final int SherlockTheme_abHomeLayout=36;
        public static final int SherlockTheme_abIcon=29;
        public static final int SherlockTheme_abIndeterminateProgressStyle=38;
        public static final int SherlockTheme_abItemPadding=40;
        public static final int SherlockTheme_abLogo=30;
        public static final int SherlockTheme_abNavigationMode=23;
        public static final int SherlockTheme_abProgressBarPadding=39;
        public static final int SherlockTheme_abProgressBarStyle=37;
        public static final int SherlockTheme_abSubtitle=26;
        public static final int SherlockTheme_abSubtitleTextStyle=28;
        public static final int SherlockTheme_abTitle=25;
        public static final int SherlockTheme_abTitleTextStyle=27;
        public static final int SherlockTheme_actionBarSize=7;
        public static final int SherlockTheme_actionBarTabBarStyle=3;
        public static final int SherlockTheme_actionBarTabStyle=2;
        public static final int SherlockTheme_actionBarTabTextStyle=4;
        public static final int SherlockTheme_actionButtonStyle=1;
        public static final int SherlockTheme_actionDropDownStyle=0;
        public static final int SherlockTheme_actionHomeButtonStyle=6;
        public static final int SherlockTheme_actionMenuTextAppearance=8;
        public static final int SherlockTheme_actionMenuTextColor=9;
        public static final int SherlockTheme_actionModeBackground=11;
        public static final int SherlockTheme_actionModeCloseButtonStyle=10;
        public static final int SherlockTheme_actionModeCloseDrawable=12;
        public static final int SherlockTheme_actionOverflowButtonStyle=5;
        public static final int SherlockTheme_actionSpinnerItemStyle=18;
        public static final int SherlockTheme_dropDownListViewStyle=15;
        public static final int SherlockTheme_dropdownListPreferredItemHeight=17;
        public static final int SherlockTheme_homeAsUpIndicator=13;
        public static final int SherlockTheme_popupMenuStyle=16;
        public static final int SherlockTheme_selectableItemBackground=14;
        public static final int SherlockTheme_windowActionBar=20;
        public static final int SherlockTheme_windowActionBarOverlay=21;
        public static final int SherlockTheme_windowActionModeOverlay=22;
        public static final int SherlockTheme_windowNoTitle=19;
    }
    public static final class xml {
        public static final int settings=0x7f050000;
        public static final int spm_appwidget_info=0x7f050001;
    }
}
