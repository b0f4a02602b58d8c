package com.cymetor.app;

public final class R {
  private R() {}

  public static final class color {
    public static int colorAccent = 0x7f060034;

    public static int colorPrimary = 0x7f060035;

    public static int colorPrimaryDark = 0x7f060036;

    public static int ic_launcher_background = 0x7f060162;

    public static int ic_notification_icon = 0x7f060163;

    private color() {}
  }

  public static final class drawable {
    public static int air_purifier = 0x7f080079;

    public static int air_purifier_confirm_ownership_dark = 0x7f08007a;

    public static int air_purifier_confirm_ownership_light = 0x7f08007b;

    public static int air_purifier_onboarding_1_dark = 0x7f08007c;

    public static int air_purifier_onboarding_1_light = 0x7f08007d;

    public static int air_purifier_onboarding_2_dark = 0x7f08007e;

    public static int air_purifier_onboarding_2_light = 0x7f08007f;

    public static int air_purifier_onboarding_3_dark = 0x7f080080;

    public static int air_purifier_onboarding_3_light = 0x7f080081;

    public static int air_purifier_onboarding_4_dark = 0x7f080082;

    public static int air_purifier_onboarding_4_light = 0x7f080083;

    public static int air_purifier_standing = 0x7f080084;

    public static int arrow_radon_trends = 0x7f080085;

    public static int bluetooth = 0x7f08008a;

    public static int coming_soon_no_air_data = 0x7f0802cf;

    public static int connectivit_smartlink_lost = 0x7f0800a9;

    public static int connectivity_battery = 0x7f0800aa;

    public static int connectivity_bluetooth = 0x7f0800ab;

    public static int connectivity_bluetooth_dark = 0x7f0800ac;

    public static int connectivity_no_hub = 0x7f0800ad;

    public static int connectivity_smartlink = 0x7f0800ae;

    public static int corentium_home_2_device_and_globe = 0x7f0800af;

    public static int device_placeholder = 0x7f0800b5;

    public static int display_preview_good = 0x7f0800b6;

    public static int empty_home_devices_graphic = 0x7f0800b7;

    public static int favorite_border_black = 0x7f080109;

    public static int focuses_allergies = 0x7f08010a;

    public static int focuses_asthma = 0x7f08010b;

    public static int focuses_headaches = 0x7f08010c;

    public static int focuses_productivity = 0x7f08010d;

    public static int focuses_radon = 0x7f08010e;

    public static int graph_indicator = 0x7f080112;

    public static int home_gen2 = 0x7f08011a;

    public static int hub = 0x7f08011b;

    public static int ic_add_device = 0x7f08011c;

    public static int ic_add_plus = 0x7f08011d;

    public static int ic_arrow_right = 0x7f0802d0;

    public static int ic_chevron_forward = 0x7f0802d1;

    public static int ic_cymetor_splash = 0x7f08011e;

    public static int ic_alarm = 0x7f08011f;

    public static int ic_allergy = 0x7f080120;

    public static int ic_arrow_back = 0x7f080121;

    public static int ic_arrows_clockwise = 0x7f080123;

    public static int ic_arrows_clockwise_big = 0x7f080124;

    public static int ic_attention = 0x7f080125;

    public static int ic_attention_new = 0x7f080126;

    public static int ic_attention_red = 0x7f080127;

    public static int ic_backlight_low = 0x7f080128;

    public static int ic_battery_dark = 0x7f080129;

    public static int ic_battery_light = 0x7f08012a;

    public static int ic_bluetooth = 0x7f08012b;

    public static int ic_bluetooth_error_dark = 0x7f08012c;

    public static int ic_bluetooth_error_light = 0x7f08012d;

    public static int ic_bluetooth_missing = 0x7f08012e;

    public static int ic_bookopen = 0x7f08012f;

    public static int ic_buy = 0x7f080130;

    public static int ic_cal = 0x7f080131;

    public static int ic_calendar = 0x7f080132;

    public static int ic_chat_notch = 0x7f080139;

    public static int ic_check_box_checked = 0x7f08013a;

    public static int ic_check_box_empty = 0x7f08013b;

    public static int ic_check_green = 0x7f08013c;

    public static int ic_checked = 0x7f08013d;

    public static int ic_checked_circle = 0x7f08013e;

    public static int ic_checked_circle_dark = 0x7f08013f;

    public static int ic_checked_item = 0x7f080140;

    public static int ic_chevron_down = 0x7f080141;

    public static int ic_chevron_down_circle = 0x7f080142;

    public static int ic_chevron_right = 0x7f080143;

    public static int ic_chevron_up = 0x7f080144;

    public static int ic_chevron_up_circle = 0x7f080145;

    public static int ic_circular_auto = 0x7f080146;

    public static int ic_circular_plus = 0x7f080147;

    public static int ic_clear_search = 0x7f080149;

    public static int ic_clock_arrow_backward = 0x7f08014a;

    public static int ic_clock_counter_clockwise = 0x7f08014c;

    public static int ic_close = 0x7f08014d;

    public static int ic_close_hintbar = 0x7f08014e;

    public static int ic_closed_eye = 0x7f08014f;

    public static int ic_cloud_error = 0x7f080150;

    public static int ic_co2 = 0x7f080151;

    public static int ic_co2_black = 0x7f080152;

    public static int ic_cog = 0x7f080153;

    public static int ic_cognition = 0x7f080154;

    public static int ic_connectivity_issues = 0x7f080155;

    public static int ic_consents = 0x7f080156;

    public static int ic_contact = 0x7f080157;

    public static int ic_copy_content = 0x7f080158;

    public static int ic_dark_mode = 0x7f080159;

    public static int ic_debug_foreground = 0x7f08015a;

    public static int ic_device = 0x7f08015b;

    public static int ic_device_air_purifier = 0x7f08015c;

    public static int ic_device_generic = 0x7f08015d;

    public static int ic_device_home_gen2 = 0x7f08015e;

    public static int ic_device_hub = 0x7f08015f;

    public static int ic_device_push_button_dark = 0x7f080160;

    public static int ic_device_push_button_light = 0x7f080161;

    public static int ic_device_view = 0x7f080162;

    public static int ic_device_wave_enhance = 0x7f080163;

    public static int ic_device_wave_mini = 0x7f080164;

    public static int ic_device_waving = 0x7f080165;

    public static int ic_device_waving_dark = 0x7f080166;

    public static int ic_display_preview_dots = 0x7f080167;

    public static int ic_dot = 0x7f080168;

    public static int ic_edit_device_name = 0x7f080169;

    public static int ic_edit_icon = 0x7f08016a;

    public static int ic_electric_bolt = 0x7f08016b;

    public static int ic_envelope = 0x7f08016c;

    public static int ic_error = 0x7f08016d;

    public static int ic_error_circle = 0x7f08016e;

    public static int ic_error_circle_dark = 0x7f08016f;

    public static int ic_error_unknown_state = 0x7f080170;

    public static int ic_error_unknown_state_dark = 0x7f080171;

    public static int ic_exclamation_mark = 0x7f080172;

    public static int ic_favorite = 0x7f080173;

    public static int ic_filter = 0x7f080174;

    public static int ic_flag = 0x7f080175;

    public static int ic_flower = 0x7f080176;

    public static int ic_focus = 0x7f080177;

    public static int ic_foreground = 0x7f080178;

    public static int ic_fw_update_available = 0x7f080179;

    public static int ic_generic_error = 0x7f08017a;

    public static int ic_generic_error_dark = 0x7f08017b;

    public static int ic_glow_light = 0x7f08017c;

    public static int ic_help = 0x7f08017d;

    public static int ic_home_icon = 0x7f08017e;

    public static int ic_hospitals_md = 0x7f0802d2;

    public static int ic_hub = 0x7f08017f;

    public static int ic_hub_1 = 0x7f080180;

    public static int ic_humidity = 0x7f080181;

    public static int ic_humidity_black = 0x7f080182;

    public static int ic_individuals_md = 0x7f0802d3;

    public static int ic_info = 0x7f080183;

    public static int ic_info_new = 0x7f080184;

    public static int ic_instrument_not_found = 0x7f080185;

    public static int ic_instrument_not_found_dark = 0x7f080186;

    public static int ic_instrument_not_found_new = 0x7f0802d4;

    public static int ic_internet = 0x7f080187;

    public static int ic_invite_friend_cloud_dark = 0x7f080188;

    public static int ic_invite_friend_cloud_light = 0x7f080189;

    public static int ic_light = 0x7f08018b;

    public static int ic_light_black = 0x7f08018c;

    public static int ic_location = 0x7f08018d;

    public static int ic_location_filled = 0x7f08018e;

    public static int ic_location_unavailable = 0x7f08018f;

    public static int ic_lock_closed = 0x7f080190;

    public static int ic_lock_open = 0x7f080191;

    public static int ic_logout = 0x7f080192;

    public static int ic_meeting_rooms_md = 0x7f0802d5;

    public static int ic_mold = 0x7f080196;

    public static int ic_nav_account = 0x7f08019b;

    public static int ic_nav_account_selected = 0x7f08019c;

    public static int ic_nav_devices = 0x7f08019d;

    public static int ic_nav_devices_selected = 0x7f08019e;

    public static int ic_nav_insights_selected = 0x7f08019f;

    public static int ic_nav_insights_unselected = 0x7f0801a0;

    public static int ic_nearby = 0x7f0801a1;

    public static int ic_network_unavailable = 0x7f0801a2;

    public static int ic_new = 0x7f0801a3;

    public static int ic_no_network = 0x7f0801a4;

    public static int ic_no_page_found = 0x7f0801a5;

    public static int ic_noise = 0x7f0801a6;

    public static int ic_noise_black = 0x7f0801a7;

    public static int ic_not_connected = 0x7f0801a8;

    public static int ic_not_enable_services = 0x7f0801a9;

    public static int ic_notification = 0x7f0801aa;

    public static int ic_notification_bell = 0x7f0801ab;

    public static int ic_open_eye = 0x7f0801ac;

    public static int ic_open_plan_office_md = 0x7f0802d6;

    public static int ic_outdoor_temperature = 0x7f0801ad;

    public static int ic_outline_unchecked = 0x7f0801ae;

    public static int ic_oval_1 = 0x7f0801af;

    public static int ic_oval_1_dark = 0x7f0801b0;

    public static int ic_oval_2 = 0x7f0801b1;

    public static int ic_oval_2_dark = 0x7f0801b2;

    public static int ic_permission_info_arrow = 0x7f0801b3;

    public static int ic_pin = 0x7f0801b4;

    public static int ic_pm = 0x7f0801b5;

    public static int ic_pm_black = 0x7f0801b6;

    public static int ic_pollen = 0x7f0801b7;

    public static int ic_pollen_info_user = 0x7f0801b8;

    public static int ic_power_plug = 0x7f0801b9;

    public static int ic_press_on_button_dark = 0x7f0801ba;

    public static int ic_press_on_button_light = 0x7f0801bb;

    public static int ic_pressure = 0x7f0801bc;

    public static int ic_pressure_black = 0x7f0801bd;

    public static int ic_pulmonology = 0x7f0801be;

    public static int ic_radon = 0x7f0801bf;

    public static int ic_radon_black = 0x7f0801c0;

    public static int ic_radon_indicator = 0x7f0801c1;

    public static int ic_radon_insights_dark = 0x7f0801c2;

    public static int ic_radon_insights_light = 0x7f0801c3;

    public static int ic_referral_gift = 0x7f0801c4;

    public static int ic_refresh = 0x7f0801c5;

    public static int ic_remote_control = 0x7f0801c6;

    public static int ic_scanning = 0x7f0801c7;

    public static int ic_schedule = 0x7f0801c8;

    public static int ic_search = 0x7f0801c9;

    public static int ic_security = 0x7f0801cb;

    public static int ic_security_check = 0x7f0801cc;

    public static int ic_select_country = 0x7f0801cd;

    public static int ic_setup = 0x7f0801ce;

    public static int ic_share = 0x7f0801cf;

    public static int ic_shared_location = 0x7f0801d0;

    public static int ic_shopping_cart = 0x7f0801d1;

    public static int ic_sign_add = 0x7f0801d2;

    public static int ic_sign_remove = 0x7f0801d3;

    public static int ic_sleep = 0x7f0801d4;

    public static int ic_sleep_disruptors = 0x7f0802d7;

    public static int ic_sound_waves = 0x7f0801d5;

    public static int ic_sparkles = 0x7f0801d6;

    public static int ic_standby = 0x7f0801d7;

    public static int ic_star = 0x7f0801d8;

    public static int ic_status_bar = 0x7f0801d9;

    public static int ic_sunglass = 0x7f0801da;

    public static int ic_temperature = 0x7f0801db;

    public static int ic_temperature_black = 0x7f0801dc;

    public static int ic_temperature_indicator = 0x7f0801dd;

    public static int ic_theme_outlined = 0x7f0801de;

    public static int ic_tips = 0x7f0801df;

    public static int ic_tracking_consent = 0x7f0801e0;

    public static int ic_traffic_cone = 0x7f0801e1;

    public static int ic_trends = 0x7f0801e2;

    public static int ic_triangle_indicator = 0x7f0801e3;

    public static int ic_unchecked = 0x7f0801e4;

    public static int ic_units = 0x7f0801e5;

    public static int ic_user = 0x7f0801e6;

    public static int ic_visibility = 0x7f0801e7;

    public static int ic_voc = 0x7f0801e8;

    public static int ic_voc_black = 0x7f0801e9;

    public static int ic_warning = 0x7f0801ea;

    public static int ic_warning_outlined = 0x7f0801eb;

    public static int ic_wave = 0x7f0802d8;

    public static int ic_weather = 0x7f0801ec;

    public static int ic_weather_black = 0x7f0801ed;

    public static int ic_wifi = 0x7f0801ee;

    public static int ic_zzz = 0x7f0801ef;

    public static int launch_screen = 0x7f080252;

    public static int location_cloud = 0x7f080253;

    public static int logo_144dp = 0x7f080255;

    public static int logo_image = 0x7f080256;

    public static int logo_text = 0x7f080257;

    public static int marker_end = 0x7f080263;

    public static int marker_end_start = 0x7f080264;

    public static int marker_start = 0x7f080265;

    public static int more_vert = 0x7f0802d9;

    public static int onboarding_smartlink = 0x7f0802a3;

    public static int open_in_browser_black_24dp = 0x7f0802a4;

    public static int outline_cloud_off_24 = 0x7f0802a5;

    public static int pollen_onboarding_1_dark = 0x7f0802ad;

    public static int pollen_onboarding_1_light = 0x7f0802ae;

    public static int pollen_onboarding_2_dark = 0x7f0802af;

    public static int pollen_onboarding_2_light = 0x7f0802b0;

    public static int pollen_onboarding_3_dark = 0x7f0802b1;

    public static int pollen_onboarding_3_light = 0x7f0802b2;

    public static int radon_onboarding_dark = 0x7f0802b7;

    public static int radon_onboarding_light = 0x7f0802b8;

    public static int reset_connectivity_raven = 0x7f0802b9;

    public static int scanning = 0x7f0802ba;

    public static int sleep_info = 0x7f0802bc;

    public static int sleep_info_night = 0x7f0802bd;

    public static int sleep_summary_green = 0x7f0802be;

    public static int sleep_summary_red = 0x7f0802bf;

    public static int sleep_summary_yellow = 0x7f0802c0;

    public static int supported_devices = 0x7f0802c1;

    public static int unavailable_region_pattern = 0x7f0802c5;

    public static int view_plus = 0x7f0802c6;

    public static int view_plus_code = 0x7f0802c7;

    public static int view_plus_display = 0x7f0802c8;

    public static int view_plus_plugged_out = 0x7f0802c9;

    public static int wave_enhance = 0x7f0802ca;

    public static int wave_mini = 0x7f0802cb;

    public static int wave_plus = 0x7f0802cc;

    public static int wifi_error_dark = 0x7f0802cd;

    public static int wifi_error_light = 0x7f0802ce;

    private drawable() {}
  }

  public static final class font {
    public static int opensans_bold = 0x7f09000c;

    public static int opensans_light = 0x7f09000d;

    public static int opensans_medium = 0x7f09000e;

    public static int opensans_regular = 0x7f09000f;

    public static int opensans_semibold = 0x7f090010;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;

    private mipmap() {}
  }

  public static final class plurals {
    public static int countDays = 0x7f110000;

    public static int daysOfData = 0x7f110001;

    public static int displaySnackbarMaxReachedHeading = 0x7f110002;

    public static int insightsRadonLongTermAverageMeasuringDays = 0x7f110005;

    public static int radonCardUnSyncedText = 0x7f110008;

    public static int radonDetailsNeedsSyncTitle = 0x7f110009;

    public static int sensorCalibratingErrorSubHeading = 0x7f11000a;

    public static int sensorCalibrationDisabledDays = 0x7f11000b;

    public static int sensorCalibrationDisabledSensor = 0x7f11000c;

    public static int sensorCalibrationDisabledSensors = 0x7f11000d;

    public static int sensorCalibrationEnabledRadon = 0x7f11000e;

    public static int sensorCalibrationEnabledSensors = 0x7f11000f;

    public static int sleepScheduleSelectedHours = 0x7f110010;

    public static int syncSnackbarFoundDeviceHeading = 0x7f110011;

    public static int syncedDeviceDaysAgo = 0x7f110012;

    public static int syncedDeviceHoursAgo = 0x7f110013;

    public static int syncedDeviceMinutesAgo = 0x7f110014;

    public static int syncedDeviceWeeksAgo = 0x7f110015;

    private plurals() {}
  }

  public static final class raw {
    public static int lottie_bigger_smiles_dark = 0x7f120007;

    public static int lottie_bigger_smiles_light = 0x7f120008;

    public static int lottie_first_samples = 0x7f120009;

    public static int lottie_scanning_devices = 0x7f12000a;

    private raw() {}
  }

  public static final class string {
    public static int accessibilityAddDeviceOnClickLabel = 0x7f13001b;

    public static int accessibilityCloseBottomSheet = 0x7f13001c;

    public static int accessibilityCloseDeviceStatusItem = 0x7f13001d;

    public static int accessibilityCollapseOnClickLabel = 0x7f13001e;

    public static int accessibilityContactOnClickLabel = 0x7f13001f;

    public static int accessibilityDeviceItemOnClickLabel = 0x7f130020;

    public static int accessibilityDevicesOnClickLabel = 0x7f130021;

    public static int accessibilityExpandOnClickLabel = 0x7f130022;

    public static int accessibilityGoBack = 0x7f1306e0;

    public static int accessibilityHelpCenterOnClickLabel = 0x7f130023;

    public static int accessibilityHidePasswordLabel = 0x7f130024;

    public static int accessibilityLocationsOnClickLabel = 0x7f130025;

    public static int accessibilityLogoutOnClickLabel = 0x7f130026;

    public static int accessibilityMyHomesOnClickLabel = 0x7f130027;

    public static int accessibilityRateCymetorOnClickLabel = 0x7f130028;

    public static int accessibilityRefreshButtonLabel = 0x7f130029;

    public static int accessibilityRenameHomeItemOnClickLabel = 0x7f13002a;

    public static int accessibilitySelectCountryOnClickLabel = 0x7f13002b;

    public static int accessibilitySensorItemOnClickLabel = 0x7f13002c;

    public static int accessibilitySettingsEcommerce = 0x7f13002d;

    public static int accessibilitySettingsTipsAboutCymetorSystem = 0x7f13002e;

    public static int accessibilityShowPasswordLabel = 0x7f13002f;

    public static int accessibilityWarningLabel = 0x7f130030;

    public static int accountRegistrationTitle = 0x7f130031;

    public static int accountTypeConsumer = 0x7f130032;

    public static int acknowledgementSubtitle = 0x7f130033;

    public static int acknowledgementTitle = 0x7f130034;

    public static int addDeviceButtonTitle = 0x7f130035;

    public static int addDeviceButtonTitle2 = 0x7f130036;

    public static int addDeviceChecked = 0x7f130037;

    public static int addDeviceEditSelectedDeviceCaption = 0x7f130038;

    public static int addDeviceEditSelectedDeviceTitle = 0x7f130039;

    public static int addDeviceErrorContactSupportRequiredSubtitle = 0x7f13003a;

    public static int addDeviceErrorContactSupportTitle = 0x7f13003b;

    public static int addDeviceErrorSupportRequiredSubtitle = 0x7f13003c;

    public static int addDeviceFoundDevicesCaption1 = 0x7f13003d;

    public static int addDeviceFoundDevicesCaption2 = 0x7f13003e;

    public static int addDeviceFoundDevicesCaptionDownloadAppLink = 0x7f13003f;

    public static int addDeviceFoundDevicesHeader = 0x7f130040;

    public static int addDeviceFoundDevicesUnsupportedDeviceNotClickable = 0x7f130041;

    public static int addDeviceNameUpdated = 0x7f130042;

    public static int addDeviceNoDevicesFoundHint = 0x7f1306e1;

    public static int addDeviceNoDevicesFoundHintWithHubs = 0x7f1306e2;

    public static int addDeviceNoDevicesFoundPageTitle = 0x7f130043;

    public static int addDeviceNoDevicesFoundSubtitle = 0x7f130044;

    public static int addDeviceNoDevicesFoundSubtitleWithHubs = 0x7f1306e3;

    public static int addDeviceNoDevicesFoundTitle = 0x7f130045;

    public static int addDeviceNoDevicesFoundTroubleAdding = 0x7f1306e4;

    public static int addDeviceNoProxySupport = 0x7f1306e5;

    public static int addDeviceScanningSubtitle = 0x7f130046;

    public static int addDeviceScanningTitle = 0x7f130047;

    public static int addDeviceSecurityCodeCaption = 0x7f130048;

    public static int addDeviceSecurityCodeDevice = 0x7f130049;

    public static int addDeviceSecurityCodeExplanation1 = 0x7f13004a;

    public static int addDeviceSecurityCodeExplanation2 = 0x7f13004b;

    public static int addDeviceSecurityCodeExplanation3 = 0x7f13004c;

    public static int addDeviceSecurityCodePlaceholder = 0x7f13004d;

    public static int addDeviceSecurityCodeTitle = 0x7f13004e;

    public static int addDeviceSecurityCodeWrongIDCaption = 0x7f13004f;

    public static int addDeviceSelectLocationCaption = 0x7f130050;

    public static int addDeviceSelectLocationTitle = 0x7f130051;

    public static int addDeviceSelectedDeviceCaption = 0x7f130052;

    public static int addDeviceSelectedDeviceLocationSubtitle = 0x7f130053;

    public static int addDeviceUnChecked = 0x7f130054;

    public static int addDeviceWifiConnectErrorEnterPasswordCta = 0x7f1306e6;

    public static int addDeviceWifiConnectErrorFindWifiCta = 0x7f1306e7;

    public static int addDeviceWifiConnectErrorTroubleshootingBluetooth = 0x7f130055;

    public static int addDeviceWifiConnectErrorTroubleshootingPassword = 0x7f130056;

    public static int addDeviceWifiConnectErrorTroubleshootingWifi = 0x7f130057;

    public static int addDeviceWifiManualSetupCaption = 0x7f130058;

    public static int addDeviceWifiManualSetupSsidSecurityCaption = 0x7f130059;

    public static int addDeviceWifiManualSetupSsidSecuritySubTitle = 0x7f13005a;

    public static int addDeviceWifiManualSetupSsidSecurityTitle = 0x7f13005b;

    public static int addDeviceWifiSetupAddSsidCaption = 0x7f13005c;

    public static int addDeviceWifiSetupAddSsidLabel = 0x7f13005d;

    public static int addDeviceWifiSetupAddSsidPlaceholder = 0x7f13005e;

    public static int addDeviceWifiSetupAddSsidTitle = 0x7f13005f;

    public static int addDeviceWifiSetupBondingButtonTitle = 0x7f130060;

    public static int addDeviceWifiSetupBondingCaption = 0x7f130061;

    public static int addDeviceWifiSetupBondingHummingbirdCaption = 0x7f130062;

    public static int addDeviceWifiSetupBondingTitle = 0x7f130063;

    public static int addDeviceWifiSetupCancelAlertCancelButtonTitle = 0x7f130064;

    public static int addDeviceWifiSetupCancelAlertFinishButtonTitle = 0x7f130065;

    public static int addDeviceWifiSetupCancelAlertMessage = 0x7f130066;

    public static int addDeviceWifiSetupCancelAlertTitle = 0x7f130067;

    public static int addDeviceWifiSetupChooseAnotherWifi = 0x7f130068;

    public static int addDeviceWifiSetupDeviceAddedStep = 0x7f130069;

    public static int addDeviceWifiSetupEnterPassword = 0x7f13006a;

    public static int addDeviceWifiSetupErrorCaption = 0x7f13006b;

    public static int addDeviceWifiSetupErrorCustomerService = 0x7f1306e8;

    public static int addDeviceWifiSetupErrorFailedToConnectDescription = 0x7f1306e9;

    public static int addDeviceWifiSetupErrorFailedToConnectTitle = 0x7f1306ea;

    public static int addDeviceWifiSetupErrorTitle = 0x7f13006c;

    public static int addDeviceWifiSetupFindWiFis = 0x7f13006d;

    public static int addDeviceWifiSetupIDoNotSeeMyWifi = 0x7f13006e;

    public static int addDeviceWifiSetupMissingBluetoothErrorDescription = 0x7f13006f;

    public static int addDeviceWifiSetupMissingBluetoothErrorTitle = 0x7f130070;

    public static int addDeviceWifiSetupNetworkNotShowing = 0x7f1306eb;

    public static int addDeviceWifiSetupNetworksFoundCaption = 0x7f130071;

    public static int addDeviceWifiSetupNetworksFoundHeader = 0x7f130072;

    public static int addDeviceWifiSetupNetworksFoundTitle = 0x7f130073;

    public static int addDeviceWifiSetupNoWifiConnectionEstablished = 0x7f130074;

    public static int addDeviceWifiSetupNoWifiConnectionEstablishedCaption = 0x7f130075;

    public static int addDeviceWifiSetupRescan = 0x7f130076;

    public static int addDeviceWifiSetupScanningOther = 0x7f130077;

    public static int addDeviceWifiSetupSecurityTypeTitle = 0x7f130078;

    public static int addDeviceWifiSetupWifiConnectionEstablished = 0x7f130079;

    public static int addHomeButtonTitle = 0x7f13007a;

    public static int addHomeMenuButtonTitle = 0x7f13007b;

    public static int addHomeSuccessSubtitle = 0x7f13007c;

    public static int addHomeSuccessTitle = 0x7f13007d;

    public static int addHomeTextFieldCaption = 0x7f13007e;

    public static int addHomeTextFieldErrorCaption = 0x7f13007f;

    public static int addHomeTextFieldPlaceholder = 0x7f130080;

    public static int addHomeTitle = 0x7f130081;

    public static int addWifiConnectionErrorTitle02 = 0x7f1306ec;

    public static int addWifiSetupErrorTitle = 0x7f1306ed;

    public static int added = 0x7f130082;

    public static int airPurifierCheckOwnershipFailedText1 = 0x7f130083;

    public static int airPurifierCheckOwnershipFailedText2 = 0x7f130084;

    public static int airPurifierCheckOwnershipFailedText3 = 0x7f130085;

    public static int airPurifierCheckOwnershipFailedText4 = 0x7f130086;

    public static int airPurifierCheckOwnershipFailedTitle = 0x7f130087;

    public static int airPurifierCheckOwnershipText1 = 0x7f130088;

    public static int airPurifierCheckOwnershipText2 = 0x7f130089;

    public static int airPurifierCheckOwnershipTitle = 0x7f13008a;

    public static int airPurifierConnectingWithDevice = 0x7f13008b;

    public static int airPurifierControlsButton = 0x7f13008c;

    public static int airPurifierControlsFanSpeed = 0x7f13008d;

    public static int airPurifierControlsModeAuto = 0x7f13008e;

    public static int airPurifierControlsModeBoost = 0x7f13008f;

    public static int airPurifierControlsModeLock = 0x7f130090;

    public static int airPurifierControlsModeManual = 0x7f130091;

    public static int airPurifierControlsModeSilent = 0x7f130092;

    public static int airPurifierControlsNoFanSpeed = 0x7f130093;

    public static int airPurifierSettingsFilterBuySubtitle = 0x7f130094;

    public static int airPurifierSettingsFilterBuyTitle = 0x7f130095;

    public static int airPurifierSettingsFilterHeader = 0x7f130096;

    public static int airPurifierSettingsFilterLife = 0x7f130097;

    public static int airPurifierSettingsFilterReplaceButton = 0x7f130098;

    public static int airPurifierSettingsFilterTitle = 0x7f130099;

    public static int airPurifierSettingsLedSubtitle = 0x7f13009a;

    public static int airPurifierSettingsLedTitle = 0x7f13009b;

    public static int airPurifierSettingsSoundSubtitle = 0x7f13009c;

    public static int airPurifierSettingsSoundTitle = 0x7f13009d;

    public static int allNotificationsOffText = 0x7f13009e;

    public static int backArrowButtonTitle = 0x7f1300a5;

    public static int batteriesReinsertedButtonTitle = 0x7f1300a6;

    public static int batteryStatus = 0x7f1300a7;

    public static int batteryStatusPowered = 0x7f1300a8;

    public static int bleConnectionProgress = 0x7f1300a9;

    public static int bleLastConnected = 0x7f1300aa;

    public static int bleNotSupportedOs = 0x7f1306ee;

    public static int bluetoothConnectedBody = 0x7f1300ab;

    public static int bluetoothConnectedHeadline = 0x7f1300ac;

    public static int bluetoothConnectedInfoSubHeading = 0x7f1300ad;

    public static int bluetoothConnectedSecondaryAction = 0x7f1300ae;

    public static int bluetoothConnectedSubTitle = 0x7f1300af;

    public static int bluetoothConnectedTitle = 0x7f1300b0;

    public static int bluetoothConnectionErrorDescription = 0x7f1300b1;

    public static int bluetoothConnectionErrorTitle = 0x7f1300b2;

    public static int bluetoothGenericErrorTitle = 0x7f1300b3;

    public static int bluetoothGenericErrorWithCode = 0x7f1300b4;

    public static int bluetoothIsPowerOffTitle = 0x7f1300b5;

    public static int bluetoothIsResettingErrorSubtitle = 0x7f1300b6;

    public static int bluetoothIsUnauthorizedSubtitle = 0x7f1300b7;

    public static int bluetoothIsUnauthorizedTitle = 0x7f1300b8;

    public static int bluetoothNotAvailableErrorTitle = 0x7f1300b9;

    public static int bluetoothNotEnabledErrorButton = 0x7f1300ba;

    public static int bluetoothNotEnabledErrorSubtitle = 0x7f1300bb;

    public static int bluetoothNotEnabledErrorTitle = 0x7f1300bc;

    public static int bluetoothNotEnabledSnackbarSubtitle = 0x7f1300bd;

    public static int bluetoothNotEnabledSnackbarTitle = 0x7f1300be;

    public static int bluetoothPermissionRequirementInfoScreenSubtitle = 0x7f1300bf;

    public static int bluetoothPermissionRequirementInfoScreenTitle = 0x7f1300c0;

    public static int bluetoothPowerOffSubtitle = 0x7f1300c1;

    public static int bluetoothSettingsButtonTitle = 0x7f1300c2;

    public static int bluetoothStateUnknownErrorSubtitle = 0x7f1300c3;

    public static int bluetoothTimeoutTitle = 0x7f1300c4;

    public static int bluetoothUnexpectedErrorSubtitle = 0x7f1300c5;

    public static int bluetoothUnsupportedSubtitle = 0x7f1300c6;

    public static int bluetoothUnsupportedTitle = 0x7f1300c7;

    public static int bulletPointText = 0x7f1300ce;

    public static int cancelButtonTitle = 0x7f1300d6;

    public static int cd_more_information = 0x7f1306ef;

    public static int checkCodeCaption = 0x7f1300da;

    public static int checkCodeErrorCaption = 0x7f1300db;

    public static int closeButtonTitle = 0x7f1300dd;

    public static int co2NotificationSubTitle = 0x7f1300e0;

    public static int collectedInitialValuesGraphSubtitle = 0x7f1300e1;

    public static int collectingFirstSample = 0x7f1300e2;

    public static int collectingFirstSampleElapse = 0x7f1300e3;

    public static int collectingInitialValuesGraphTitle = 0x7f1300e4;

    public static int collectingInitialValuesInHoursGraphSubtitle = 0x7f1300e5;

    public static int collectingInitialValuesInMinutesGraphSubtitle = 0x7f1300e6;

    public static int collectingInitialValuesMeasurementStarted = 0x7f1300e7;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f1300e8;

    public static int coming_soon_button_text = 0x7f1306f0;

    public static int coming_soon_text = 0x7f1306f1;

    public static int coming_soon_title = 0x7f1306f2;

    public static int connectButtonTitle = 0x7f1300fb;

    public static int connectivity = 0x7f1300fc;

    public static int connectivityMode = 0x7f1300fd;

    public static int connectivityModeBle = 0x7f1300fe;

    public static int connectivityModeEthernet = 0x7f1300ff;

    public static int connectivityModeSmartlink = 0x7f130100;

    public static int connectivityModeUnknown = 0x7f130101;

    public static int connectivityModeWifi = 0x7f130102;

    public static int connectivityModeWifiOffline = 0x7f130103;

    public static int connectivityModeWifiOnline = 0x7f130104;

    public static int connectivityStateFetching = 0x7f130105;

    public static int consentAdvanceTrackingSubtitle = 0x7f130106;

    public static int consentAdvanceTrackingTitle = 0x7f130107;

    public static int consentAirQualitySubtitle = 0x7f130108;

    public static int consentAirQualityTitle = 0x7f130109;

    public static int consentAirReportSubtitle = 0x7f13010a;

    public static int consentAirReportTitle = 0x7f13010b;

    public static int consentNewsletterSubtitle = 0x7f13010c;

    public static int consentNewsletterTitle = 0x7f13010d;

    public static int consentOnClickLabel = 0x7f13010e;

    public static int consentsPageAdvanceTrackingSubtitle = 0x7f13010f;

    public static int consentsPageAdvanceTrackingSubtitle2 = 0x7f130110;

    public static int consentsPageAdvanceTrackingSubtitleSuffix = 0x7f130111;

    public static int consentsPageCloseButton = 0x7f130112;

    public static int consentsPageRemindMeLaterButton = 0x7f130113;

    public static int consentsPageSaveButton = 0x7f130114;

    public static int consentsPageSubtitle = 0x7f130115;

    public static int consentsPageTitle = 0x7f130116;

    public static int consentsReminderSnackbarSubtitle = 0x7f130117;

    public static int consentsReminderSnackbarTitle = 0x7f130118;

    public static int consentsScreenErrorMessage = 0x7f130119;

    public static int consentsSnackbarOpenRequestSubtitle = 0x7f13011a;

    public static int consentsSnackbarOpenRequestTitle = 0x7f13011b;

    public static int consentsSnackbarSavedSubtitle = 0x7f13011c;

    public static int consentsSnackbarSavedTitle = 0x7f13011d;

    public static int consentsSubtitle = 0x7f13011e;

    public static int consentsTitle = 0x7f13011f;

    public static int consentsTrackingPageAgreeButtonTitle = 0x7f130120;

    public static int consentsTrackingPageRejectButtonTitle = 0x7f130121;

    public static int consentsTrackingPageSubtitle = 0x7f130122;

    public static int consentsTrackingPageSubtitle2 = 0x7f130123;

    public static int consentsTrackingPageTitle = 0x7f130124;

    public static int contactSupport = 0x7f1306f3;

    public static int contactSupportTitle = 0x7f130125;

    public static int continueButtonTitle = 0x7f130126;

    public static int couldNotDeleteHomeConfirmText = 0x7f130127;

    public static int couldNotDeleteHomeMessage = 0x7f130128;

    public static int couldNotDeleteHomeTitle = 0x7f130129;

    public static int dataFrom = 0x7f13012a;

    public static int day = 0x7f13012b;

    public static int dayOfWeekFriday = 0x7f13012c;

    public static int dayOfWeekMonday = 0x7f13012d;

    public static int dayOfWeekSaturday = 0x7f13012e;

    public static int dayOfWeekSunday = 0x7f13012f;

    public static int dayOfWeekThursday = 0x7f130130;

    public static int dayOfWeekTuesday = 0x7f130131;

    public static int dayOfWeekWednesday = 0x7f130132;

    public static int daysCount = 0x7f130133;

    public static int defaultHomeName = 0x7f130134;

    public static int default_web_client_id = 0x7f130137;

    public static int deleteHomeAlertMessage = 0x7f130138;

    public static int deleteHomeSuccessSubtitle = 0x7f130139;

    public static int deleteHomeTitle = 0x7f13013a;

    public static int deviceAdded = 0x7f13013b;

    public static int deviceAddedSubtitle = 0x7f13013c;

    public static int deviceAddedTitle = 0x7f13013d;

    public static int deviceCareSubTitle = 0x7f13013e;

    public static int deviceCareTitle = 0x7f13013f;

    public static int deviceDetailDeviceSettingsHeader = 0x7f130140;

    public static int deviceDetailsBatteryLevelDescription = 0x7f130141;

    public static int deviceDisplaySensorSubtitle = 0x7f130142;

    public static int deviceGatheringData = 0x7f130143;

    public static int deviceHubAdded = 0x7f130144;

    public static int deviceInfo = 0x7f130145;

    public static int deviceListItemIncompleteSetup = 0x7f130146;

    public static int deviceName = 0x7f130147;

    public static int deviceNameLabel = 0x7f130148;

    public static int deviceNamePlaceholder = 0x7f130149;

    public static int deviceNameUpdated = 0x7f13014a;

    public static int deviceNotConnectedHintBarTitle = 0x7f13014b;

    public static int deviceNotConnectedStatus = 0x7f13014c;

    public static int deviceNotConnectedTitle = 0x7f13014d;

    public static int deviceNotConnectedTroubleshooting = 0x7f13014e;

    public static int deviceNotConnectedWithWorkingHub = 0x7f13014f;

    public static int deviceNotSeenButtonTitle = 0x7f130150;

    public static int deviceOwnershipPressOnButtonBody = 0x7f130151;

    public static int deviceOwnershipPressOnButtonButtonTitle = 0x7f130152;

    public static int deviceOwnershipPressOnButtonHeadline = 0x7f130153;

    public static int devicePreparingForSyncing = 0x7f130154;

    public static int deviceSearchingForDevice = 0x7f130155;

    public static int deviceSensorColoredGraphs = 0x7f130156;

    public static int deviceSensorDateRangeJustNow = 0x7f130157;

    public static int deviceSensorDateRangeToday = 0x7f130158;

    public static int deviceSensorDateRangeYesterday = 0x7f130159;

    public static int deviceSensorDisplayBottomTip = 0x7f13015a;

    public static int deviceSensorFailedToLoadDataError = 0x7f13015b;

    public static int deviceSensorFetchingData = 0x7f13015c;

    public static int deviceSensorGraph1HourDelay = 0x7f13015d;

    public static int deviceSensorGraphAdvancedSettings = 0x7f13015e;

    public static int deviceSensorGraphOverviewAverage = 0x7f13015f;

    public static int deviceSensorGraphOverviewRange = 0x7f130160;

    public static int deviceSensorGraphOverviewValue = 0x7f130161;

    public static int deviceSensorMinMax = 0x7f130162;

    public static int deviceSensorNoRecentData = 0x7f130163;

    public static int deviceSensorSegmentDay = 0x7f130164;

    public static int deviceSensorSegmentMonth = 0x7f130165;

    public static int deviceSensorSegmentThreeHours = 0x7f130166;

    public static int deviceSensorSegmentWeek = 0x7f130167;

    public static int deviceSensorSegmentYear = 0x7f130168;

    public static int deviceSensorThresholds = 0x7f130169;

    public static int deviceSettingsConnectivityIssues = 0x7f13016a;

    public static int deviceSettingsDetailScreenTitle = 0x7f13016b;

    public static int deviceSettingsDetailsTitle = 0x7f13016c;

    public static int deviceSettingsGlowLightHeadline = 0x7f13016d;

    public static int deviceSettingsTitle = 0x7f13016e;

    public static int deviceStatus = 0x7f13016f;

    public static int deviceSyncLessThan5MinAgo = 0x7f130170;

    public static int deviceSyncing = 0x7f130171;

    public static int deviceSyncingFailed = 0x7f130172;

    public static int deviceSyncingFailedPast = 0x7f130173;

    public static int deviceSyncingNotFound = 0x7f130174;

    public static int deviceSyncingNotFoundPast = 0x7f130175;

    public static int deviceSyncingSuccess = 0x7f130176;

    public static int deviceType = 0x7f130177;

    public static int deviceTypeAirPurifier = 0x7f130178;

    public static int deviceTypeHome = 0x7f130179;

    public static int deviceTypeHomeGen2 = 0x7f13017a;

    public static int deviceTypeHub = 0x7f13017b;

    public static int deviceTypeViewPlus = 0x7f13017c;

    public static int deviceTypeViewPollution = 0x7f13017d;

    public static int deviceTypeViewRadon = 0x7f13017e;

    public static int deviceTypeWave = 0x7f13017f;

    public static int deviceTypeWaveEnhance = 0x7f130180;

    public static int deviceTypeWaveGen2 = 0x7f130181;

    public static int deviceTypeWaveMini = 0x7f130182;

    public static int deviceTypeWavePlus = 0x7f130183;

    public static int device_sensor_next = 0x7f1306f4;

    public static int device_sensor_previous = 0x7f1306f5;

    public static int devicesHub = 0x7f130184;

    public static int devicesSegmentDay = 0x7f130185;

    public static int devicesSegmentHour = 0x7f130186;

    public static int devicesSegmentMonth = 0x7f130187;

    public static int devicesSegmentWeek = 0x7f130188;

    public static int devicesSubtitle = 0x7f130189;

    public static int devicesTitle = 0x7f13018a;

    public static int devicesUpToDate = 0x7f13018b;

    public static int displayAirQualityDescription = 0x7f13018c;

    public static int displaySensorSelectionOneTitle = 0x7f13018d;

    public static int displaySnackbarMaxReachedSubheading = 0x7f13018e;

    public static int displaySnackbarSavingHeading = 0x7f13018f;

    public static int displaySnackbarSavingSubheading = 0x7f130190;

    public static int displayTitle = 0x7f130191;

    public static int doneButtonTitle = 0x7f130192;

    public static int ecommerceBuyDeviceTitle = 0x7f130194;

    public static int editButtonTitle = 0x7f130195;

    public static int editEmailSubtitle = 0x7f130196;

    public static int editHomeDescription = 0x7f130197;

    public static int editHomeSuccessSubtitle = 0x7f130198;

    public static int editHomeTextFieldCaption = 0x7f130199;

    public static int editHomeTextFieldErrorCaption = 0x7f13019a;

    public static int editHomeTextFieldPlaceholder = 0x7f13019b;

    public static int editHomeTitle = 0x7f13019c;

    public static int editLocationFieldPlaceholder = 0x7f13019d;

    public static int editLocationTextFieldCaption = 0x7f13019e;

    public static int editUserNameSubtitle = 0x7f13019f;

    public static int enableLocationButtonTitle = 0x7f1301a0;

    public static int enableLocationDescription = 0x7f1301a1;

    public static int enableLocationTitle = 0x7f1301a2;

    public static int enablePermissionButtonTitle = 0x7f1301a3;

    public static int enablePermissionErrorText = 0x7f1301a4;

    public static int enterWiFiPassword = 0x7f1301a5;

    public static int enterWiFiPasswordDescription = 0x7f1301a6;

    public static int enterWiFiPasswordIncorrect = 0x7f1301a7;

    public static int enterWiFiPasswordPlaceholder = 0x7f1301a8;

    public static int enterWiFiPasswordTitle = 0x7f1301a9;

    public static int errorAirPurifierTitle = 0x7f1301aa;

    public static int errorGenericCaption = 0x7f1301ab;

    public static int errorGenericCaptionForCloudError = 0x7f1301ac;

    public static int errorGenericDescription = 0x7f1301ad;

    public static int errorGenericSubtitle = 0x7f1301ae;

    public static int errorGenericTitle = 0x7f1301af;

    public static int errorNetworkSubtitleAlternate = 0x7f1301b0;

    public static int errorNetworkTitle = 0x7f1301b1;

    public static int errorNotificationPermissionSubtitle = 0x7f1301b2;

    public static int errorNotificationPermissionTitle = 0x7f1301b3;

    public static int findWifisButton = 0x7f1306f6;

    public static int find_serial_number_btn_text = 0x7f1306f7;

    public static int firmwareUpdateAvailable = 0x7f1301ee;

    public static int firmwareUpdateCancelAlertCancelButtonTitle = 0x7f1301ef;

    public static int firmwareUpdateCancelAlertFinishButtonTitle = 0x7f1301f0;

    public static int firmwareUpdateCancelAlertMessage = 0x7f1301f1;

    public static int firmwareUpdateCancelAlertTitle = 0x7f1301f2;

    public static int firmwareUpdateDeviceStatus = 0x7f1301f3;

    public static int firmwareUpdateDoneDescription = 0x7f1301f4;

    public static int firmwareUpdateFailedSolutionHeadline = 0x7f1301f5;

    public static int firmwareUpdateFailedSolutionReinstateBatteries = 0x7f1301f6;

    public static int firmwareUpdateFailedSolutionTryAgain = 0x7f1301f7;

    public static int firmwareUpdateInProgress = 0x7f1301f8;

    public static int firmwareUpdateNeededDescription = 0x7f1301f9;

    public static int firmwareUpdateStartButtonTitle = 0x7f1301fa;

    public static int firmwareUpdateStayCloseDescription = 0x7f1301fb;

    public static int firmwareUpdateStayCloseWhileUpdatingDescription = 0x7f1301fc;

    public static int firmwareUpdateSuccessful = 0x7f1301fd;

    public static int firmwareUpdateTakeTimeDescription = 0x7f1301fe;

    public static int firmwareUpdateTitle = 0x7f1301ff;

    public static int firmwareVersion = 0x7f130200;

    public static int firmwareVersionNotAvailable = 0x7f130201;

    public static int firstReadingsInHours = 0x7f130202;

    public static int firstReadingsInMinutes = 0x7f130203;

    public static int firstSamplesHintBarMessage = 0x7f130204;

    public static int focusButtonSubtitle = 0x7f130205;

    public static int focusButtonTitle = 0x7f130206;

    public static int focusCategoryAllergyTitle = 0x7f130207;

    public static int focusCategoryAsthmaTitle = 0x7f130208;

    public static int focusCategoryHeadachesTitle = 0x7f130209;

    public static int focusCategoryProductivityTitle = 0x7f13020a;

    public static int focusCategoryRadonTitle = 0x7f13020b;

    public static int focusCategorySleepTitle = 0x7f13020c;

    public static int focusDetailSensorUnavailable = 0x7f13020d;

    public static int focusDetailsAllergyTip = 0x7f13020e;

    public static int focusDetailsAsthmaTip = 0x7f13020f;

    public static int focusDetailsHeadachesTip = 0x7f130210;

    public static int focusDetailsProductivityTip = 0x7f130211;

    public static int focusDetailsRadonTip = 0x7f130212;

    public static int focusDetailsSensorsTitle = 0x7f130213;

    public static int focusDetailsSleepTip = 0x7f130214;

    public static int focusSelectionSetCurrentScheduleDescription = 0x7f130215;

    public static int focusSelectionSetCurrentScheduleNetworkError = 0x7f130216;

    public static int focusSelectionSetCurrentScheduleUnexpectedError = 0x7f130217;

    public static int focusSelectionSetDefaultScheduleDescription = 0x7f130218;

    public static int forecast = 0x7f130219;

    public static int gcm_defaultSenderId = 0x7f13021a;

    public static int getStartedButtonTitle = 0x7f13021b;

    public static int google_api_key = 0x7f13021c;

    public static int google_app_id = 0x7f13021d;

    public static int google_crash_reporting_api_key = 0x7f13021e;

    public static int google_storage_bucket = 0x7f130220;

    public static int gotItButtonTitle = 0x7f130221;

    public static int helpCenterHeadline = 0x7f130222;

    public static int helpCenterSubtitle = 0x7f130223;

    public static int homeLocationGenericError = 0x7f130225;

    public static int hubActivateHubMode = 0x7f130226;

    public static int hubConnectedTitle = 0x7f130227;

    public static int hubDeviceAddedConnectingWaveInfo = 0x7f130228;

    public static int hubDeviceAddedConnectingWaveInfoTitle = 0x7f130229;

    public static int hubDeviceAddedInfo = 0x7f13022a;

    public static int hubDeviceAddedSnackbarInfo = 0x7f13022b;

    public static int hubDisconnectedTitle = 0x7f13022c;

    public static int hubOffline = 0x7f13022d;

    public static int hubOnline = 0x7f13022e;

    public static int humidityNotificationSubTitle = 0x7f13022f;

    public static int iOSBluetoothForgetDeviceInstruction = 0x7f130230;

    public static int iOSBluetoothTimeoutError = 0x7f130231;

    public static int iOSWrongBluetoothPairingKeyEntered = 0x7f130232;

    public static int iaqRatingFair = 0x7f130233;

    public static int iaqRatingGood = 0x7f130234;

    public static int iaqRatingPoor = 0x7f130235;

    public static int iaqRatingUnknown = 0x7f130236;

    public static int insightsHeaderPollen = 0x7f13023a;

    public static int insightsHeaderRadon = 0x7f13023b;

    public static int insightsRadonAdviceTitle = 0x7f13023c;

    public static int insightsRadonLongTermAverageMeasuringFor = 0x7f13023d;

    public static int insightsRadonLongTermAverageTitle = 0x7f13023e;

    public static int insightsRadonLongTermAverageToDoTitle = 0x7f13023f;

    public static int insightsRadonLongTermAverageWhatIsTitle = 0x7f130240;

    public static int insightsRadonTitle = 0x7f130241;

    public static int insightsRadonTitleLearn = 0x7f130242;

    public static int insightsRadonTrendsPeriodMonthCurrent = 0x7f130243;

    public static int insightsRadonTrendsPeriodMonthLast = 0x7f130244;

    public static int insightsRadonTrendsPeriodMonthPrevious = 0x7f130245;

    public static int insightsRadonTrendsPeriodMonthThis = 0x7f130246;

    public static int insightsRadonTrendsPeriodTwoWeeksCurrent = 0x7f130247;

    public static int insightsRadonTrendsPeriodTwoWeeksLast = 0x7f130248;

    public static int insightsRadonTrendsPeriodTwoWeeksPrevious = 0x7f130249;

    public static int insightsRadonTrendsPeriodTwoWeeksThis = 0x7f13024a;

    public static int insightsRadonTrendsPeriodWeekCurrent = 0x7f13024b;

    public static int insightsRadonTrendsPeriodWeekLast = 0x7f13024c;

    public static int insightsRadonTrendsPeriodWeekPrevious = 0x7f13024d;

    public static int insightsRadonTrendsPeriodWeekThis = 0x7f13024e;

    public static int insightsRadonTrendsTitle = 0x7f13024f;

    public static int insightsRadonTrendsToday = 0x7f130250;

    public static int insightsTitle = 0x7f130251;

    public static int instrumentNotBondedTitle = 0x7f130252;

    public static int instrumentNotSupportedTitle = 0x7f130253;

    public static int invalidLocationError = 0x7f130417;

    public static int last24h = 0x7f130419;

    public static int lastConnectedWith = 0x7f13041a;

    public static int lastConnection = 0x7f13041b;

    public static int lastXDays = 0x7f13041c;

    public static int learnAndExplore = 0x7f13041d;

    public static int learnMore = 0x7f13041e;

    public static int listSeparatorAndUntrimmed = 0x7f13041f;

    public static int listSeparatorCommaUntrimmed = 0x7f130420;

    public static int loading = 0x7f130421;

    public static int locationName = 0x7f130422;

    public static int locationRequiredHelperCaption = 0x7f130423;

    public static int locationServiceNotEnableSubTitle = 0x7f130424;

    public static int locationServiceNotEnableTitle = 0x7f130425;

    public static int locationTypeHome = 0x7f130426;

    public static int locationUpdateRegionViolation = 0x7f130427;

    public static int locationUpdateSkipAndRemindLastHome = 0x7f130428;

    public static int locationUpdateSkipAndRemindLater = 0x7f130429;

    public static int location_permission_title = 0x7f1306f8;

    public static int locationsHeading = 0x7f13042a;

    public static int locationsTitle = 0x7f13042b;

    public static int loginButtonTitle = 0x7f13042c;

    public static int loginError = 0x7f13042d;

    public static int logoutAlertLogoutButtonTitle = 0x7f13042e;

    public static int logoutAlertMessage = 0x7f13042f;

    public static int logoutAlertTitle = 0x7f130430;

    public static int logoutFailed = 0x7f130431;

    public static int logoutTitle = 0x7f130432;

    public static int lorem_ipsum_full = 0x7f130433;

    public static int lorem_ipsum_short = 0x7f130434;

    public static int measurementStarted = 0x7f130493;

    public static int measuringFor = 0x7f130494;

    public static int monthApril = 0x7f130495;

    public static int monthAugust = 0x7f130496;

    public static int monthDecember = 0x7f130497;

    public static int monthFebruary = 0x7f130498;

    public static int monthJanuary = 0x7f130499;

    public static int monthJuly = 0x7f13049a;

    public static int monthJune = 0x7f13049b;

    public static int monthMarch = 0x7f13049c;

    public static int monthMay = 0x7f13049d;

    public static int monthNovember = 0x7f13049e;

    public static int monthOctober = 0x7f13049f;

    public static int monthSeptember = 0x7f1304a0;

    public static int myHomesSubtitle = 0x7f1304df;

    public static int myHomesTitle = 0x7f1304e0;

    public static int myPollenLevelsTitle = 0x7f1304e1;

    public static int networkErrorSubtitle = 0x7f1304e3;

    public static int networkErrorSubtitle2 = 0x7f1304e4;

    public static int networkErrorTitle = 0x7f1304e5;

    public static int networkUnavailable = 0x7f1304e6;

    public static int newDeviceAddedSubtitle = 0x7f1304e7;

    public static int newDeviceAddedTitle = 0x7f1304e8;

    public static int newVersionAvailableText = 0x7f1304e9;

    public static int nextButtonTitle = 0x7f1304ea;

    public static int noBluetoothDevicesInReach = 0x7f1304eb;

    public static int noConsentsSnackbarSubtitle = 0x7f1304ec;

    public static int noConsentsSnackbarTitle = 0x7f1304ed;

    public static int noDataAvailable = 0x7f1304ee;

    public static int noDevicesSubtitle = 0x7f1304ef;

    public static int noDevicesTitle = 0x7f1304f0;

    public static int noInstrumentFoundTitle = 0x7f1304f1;

    public static int noInternetConnection = 0x7f1304f2;

    public static int noInternetConnectionErrorSubtitle = 0x7f1304f3;

    public static int noInternetConnectionErrorTitle = 0x7f1304f4;

    public static int noLocation = 0x7f1304f5;

    public static int noLocationsFound = 0x7f1304f6;

    public static int noName = 0x7f1304f7;

    public static int notAvailable = 0x7f1304f8;

    public static int notAvailableShort = 0x7f1304f9;

    public static int notificationChannel = 0x7f1304fb;

    public static int notificationReferralProgramSubTitle = 0x7f1304fc;

    public static int notificationSettingsSubTitle = 0x7f1304fd;

    public static int notificationsMarketingSubTitle = 0x7f1304fe;

    public static int notificationsMarketingTitle = 0x7f1304ff;

    public static int notificationsOffText = 0x7f130500;

    public static int notificationsSettingsDeviceStatusSubTitle = 0x7f130501;

    public static int notificationsSettingsPollutantsSubTitle = 0x7f130502;

    public static int notificationsThresholdAboveBelowTitle = 0x7f130503;

    public static int notificationsThresholdAboveTitle = 0x7f130504;

    public static int notificationsThresholdBelowTitle = 0x7f130505;

    public static int notificationsTitle = 0x7f130506;

    public static int openSettings = 0x7f1306f9;

    public static int openSettingsText = 0x7f130507;

    public static int otherNetworkTitle = 0x7f130508;

    public static int otherSleepDisruptorsTitle = 0x7f130509;

    public static int pageNotFoundSubtitle = 0x7f13050a;

    public static int pageNotFoundTitle = 0x7f13050b;

    public static int passwordFieldPlaceholder = 0x7f13050c;

    public static int pleaseWait = 0x7f13052e;

    public static int pmNotificationSubTitle = 0x7f13052f;

    public static int pollenDataInfo = 0x7f130530;

    public static int pollenDetailsTitle = 0x7f130531;

    public static int pollenEmptyCurrentLocationRetryButton = 0x7f130532;

    public static int pollenEmptyCurrentLocationTip = 0x7f130533;

    public static int pollenEmptyCurrentLocationTitle = 0x7f130534;

    public static int pollenForecast = 0x7f130535;

    public static int pollenForecastSubtitle = 0x7f130536;

    public static int pollenForecastSubtitleError = 0x7f130537;

    public static int pollenItemHigh = 0x7f130538;

    public static int pollenItemLow = 0x7f130539;

    public static int pollenItemModerate = 0x7f13053a;

    public static int pollenItemOffSeason = 0x7f13053b;

    public static int pollenItemVeryHigh = 0x7f13053c;

    public static int pollenItemVeryLow = 0x7f13053d;

    public static int pollenLevel = 0x7f13053e;

    public static int pollenLevelRatio = 0x7f13053f;

    public static int pollenLocationNotSharedTip = 0x7f130540;

    public static int pollenLocationNotSharedTitle = 0x7f130541;

    public static int pollenLocationPrompt = 0x7f130542;

    public static int pollenLocationPromptCurrent = 0x7f130543;

    public static int pollenOnboardingFirstPageSubtitle = 0x7f130544;

    public static int pollenOnboardingFirstPageSubtitle2 = 0x7f130545;

    public static int pollenOnboardingFirstPageTitle = 0x7f130546;

    public static int pollenOnboardingFirstPageTitle2 = 0x7f130547;

    public static int pollenOnboardingSecondPageSubtitle = 0x7f130548;

    public static int pollenOnboardingSecondPageTitle = 0x7f130549;

    public static int pollenOnboardingThirdPageSubtitle = 0x7f13054a;

    public static int pollenOnboardingThirdPageSubtitle2 = 0x7f13054b;

    public static int pollenOnboardingThirdPageTitle = 0x7f13054c;

    public static int pollenOnboardingTitle = 0x7f13054d;

    public static int pollutants = 0x7f13054e;

    public static int pollutantsDescription = 0x7f13054f;

    public static int profileDeleteButtonTitle = 0x7f130550;

    public static int profileDeleteUserActivity = 0x7f130551;

    public static int profileDeleteUserErrorMessage = 0x7f130552;

    public static int profileDeleteUserErrorTitle = 0x7f130553;

    public static int profileDeleteUserMessage = 0x7f130554;

    public static int profileDeleteUserTitle = 0x7f130555;

    public static int profileOnClickLabel = 0x7f130556;

    public static int profileSubtitle = 0x7f130557;

    public static int profileTitle = 0x7f130558;

    public static int project_id = 0x7f130559;

    public static int questionMark = 0x7f13055a;

    public static int radonCardAnomalyText = 0x7f13055b;

    public static int radonCardAnomalyTitle = 0x7f13055c;

    public static int radonCardUnSyncedButtonText = 0x7f13055d;

    public static int radonCardUnSyncedTitle = 0x7f13055e;

    public static int radonDetailsNeedsSyncMessage = 0x7f13055f;

    public static int radonDetailsTitle = 0x7f130560;

    public static int radonDetailsTrendTitle = 0x7f130561;

    public static int radonExperienceTitle = 0x7f130562;

    public static int radonNotificationSubTitle = 0x7f130563;

    public static int radonOnboardingPageTitle = 0x7f130564;

    public static int radonOnboardingSubtitle = 0x7f130565;

    public static int radonSensorDamageTitle = 0x7f130566;

    public static int readyForBleSync = 0x7f130569;

    public static int receive_sms_permission_title = 0x7f1306fa;

    public static int referralProgram = 0x7f13056a;

    public static int referralProgramBannerButtonTitle = 0x7f1306fb;

    public static int referralProgramCodeCopiedButtonTitle = 0x7f13056b;

    public static int referralProgramCodeError = 0x7f13056c;

    public static int referralProgramDismissedSnackBarDescription = 0x7f13056d;

    public static int referralProgramDismissedSnackBarTitle = 0x7f13056e;

    public static int referralProgramInviteButtonTitle = 0x7f13056f;

    public static int referralSettingsAccessibilityLabel = 0x7f130570;

    public static int referralSettingsSubtitle = 0x7f130571;

    public static int referralSettingsTitle = 0x7f130572;

    public static int regionNotSupportedDescription = 0x7f130573;

    public static int regionNotSupportedTitle = 0x7f130574;

    public static int reinsertBatteries = 0x7f130575;

    public static int reinsertBatteriesSubtitle = 0x7f130576;

    public static int reinsertBatteriesTitle = 0x7f130577;

    public static int remindSetLocationForHomeSnackbarSubtitle = 0x7f130578;

    public static int remindSetLocationForHomeSnackbarTitle = 0x7f130579;

    public static int removeHomeBody = 0x7f1306fc;

    public static int renewOnboardingCard1Description = 0x7f13057a;

    public static int renewOnboardingCard1Title = 0x7f13057b;

    public static int renewOnboardingCard2Description = 0x7f13057c;

    public static int renewOnboardingCard2Title = 0x7f13057d;

    public static int renewOnboardingCard3Description = 0x7f13057e;

    public static int renewOnboardingCard3Title = 0x7f13057f;

    public static int renewOnboardingCard4Description = 0x7f130580;

    public static int renewOnboardingCard4DescriptionNew = 0x7f130581;

    public static int renewOnboardingCard4Title = 0x7f130582;

    public static int renewOnboardingCard4TitleNew = 0x7f130583;

    public static int renewOnboardingTitle = 0x7f130584;

    public static int res_already_reset_headline = 0x7f1306fd;

    public static int resetConnectivityBatteriesSubtitle = 0x7f130585;

    public static int resetConnectivityBatteriesTitle = 0x7f130586;

    public static int resetConnectivityBluetoothErrorSubtitle = 0x7f130587;

    public static int resetConnectivityBluetoothErrorSubtitleWakeUpButtonPress = 0x7f130588;

    public static int resetConnectivityBluetoothErrorTitle = 0x7f130589;

    public static int resetConnectivityGeneralErrorSubtitle = 0x7f13058a;

    public static int resetConnectivityGeneralErrorTitle = 0x7f13058b;

    public static int resetConnectivityIntroButtonTitle = 0x7f13058c;

    public static int resetConnectivityIntroFirstArgument = 0x7f13058d;

    public static int resetConnectivityIntroSecondArgument = 0x7f13058e;

    public static int resetConnectivityIntroSecondArgumentWakeUpButtonPress = 0x7f13058f;

    public static int resetConnectivityIntroSubTitle = 0x7f130590;

    public static int resetConnectivityIntroTitle = 0x7f130591;

    public static int resetConnectivityLoadingSubtitle = 0x7f130592;

    public static int resetConnectivityLoadingTitle = 0x7f130593;

    public static int resetConnectivityPageTitle = 0x7f130594;

    public static int resetConnectivityScreenDescription = 0x7f130595;

    public static int resetConnectivityScreenTitle = 0x7f130596;

    public static int resetConnectivitySuccessTitle = 0x7f130597;

    public static int resetConnectivityTitle = 0x7f1306fe;

    public static int resetDevice = 0x7f1306ff;

    public static int resetDeviceCaption = 0x7f130700;

    public static int resetDeviceFailureTitle = 0x7f130701;

    public static int resetDeviceSuccessTitle = 0x7f130702;

    public static int resetGlowIndicatorBluetoothErrorSubtitle = 0x7f130598;

    public static int resetGlowIndicatorBluetoothErrorTitle = 0x7f130599;

    public static int resetGlowIndicatorGeneralErrorSubtitle = 0x7f13059a;

    public static int resetGlowIndicatorGeneralErrorTitle = 0x7f13059b;

    public static int resetGlowIndicatorIntroButtonTitle = 0x7f13059c;

    public static int resetGlowIndicatorIntroFirstArgument = 0x7f13059d;

    public static int resetGlowIndicatorIntroSecondArgument = 0x7f13059e;

    public static int resetGlowIndicatorIntroSubTitle = 0x7f13059f;

    public static int resetGlowIndicatorIntroTitle = 0x7f1305a0;

    public static int resetGlowIndicatorLoadingSubtitle = 0x7f1305a1;

    public static int resetGlowIndicatorLoadingTitle = 0x7f1305a2;

    public static int resetGlowIndicatorPageTitle = 0x7f1305a3;

    public static int resetGlowIndicatorSuccessTitle = 0x7f1305a4;

    public static int retryButtonTitle = 0x7f1305a5;

    public static int roomNameNotificationsTitle = 0x7f1305aa;

    public static int sample_text_short = 0x7f130703;

    public static int saveButtonTitle = 0x7f1305ab;

    public static int scanning_devices = 0x7f130704;

    public static int searchFieldPlaceholder = 0x7f130705;

    public static int searchIconTitle = 0x7f130706;

    public static int securityTypeNone = 0x7f1305b0;

    public static int seeMore = 0x7f1305b1;

    public static int selectCountryPlaceholderTitle = 0x7f1305b2;

    public static int selectCountrySearchTitle = 0x7f1305b3;

    public static int selectCountrySubTitle = 0x7f1305b4;

    public static int selectUnitsSubTitle = 0x7f1305b5;

    public static int sensorCalibratingErrorHeading = 0x7f1305b7;

    public static int sensorCalibrationDoneSnackbarCo2Title = 0x7f1305b8;

    public static int sensorCalibrationDoneSnackbarDescription = 0x7f1305b9;

    public static int sensorCalibrationDoneSnackbarRadonTitle = 0x7f1305ba;

    public static int sensorCalibrationDoneSnackbarVocTitle = 0x7f1305bb;

    public static int sensorCalibrationEnabledLearnMore = 0x7f1305bc;

    public static int sensorCalibrationTapToLearnMore = 0x7f1305bd;

    public static int sensorDamageSubTitle = 0x7f1305be;

    public static int sensorDataInHours = 0x7f1305bf;

    public static int sensorDataInMinutes = 0x7f1305c0;

    public static int sensorTypeCo2 = 0x7f1305c1;

    public static int sensorTypeHumidity = 0x7f1305c2;

    public static int sensorTypeLight = 0x7f1305c3;

    public static int sensorTypeLongTermRadon = 0x7f1305c4;

    public static int sensorTypeLux = 0x7f1305c5;

    public static int sensorTypeMold = 0x7f1305c6;

    public static int sensorTypeOutdoorCo = 0x7f1305c7;

    public static int sensorTypeOutdoorHumidity = 0x7f1305c8;

    public static int sensorTypeOutdoorNo = 0x7f1305c9;

    public static int sensorTypeOutdoorNo2 = 0x7f1305ca;

    public static int sensorTypeOutdoorO3 = 0x7f1305cb;

    public static int sensorTypeOutdoorPm1 = 0x7f1305cc;

    public static int sensorTypeOutdoorPm10 = 0x7f1305cd;

    public static int sensorTypeOutdoorPm25 = 0x7f1305ce;

    public static int sensorTypeOutdoorPressure = 0x7f1305cf;

    public static int sensorTypeOutdoorSo2 = 0x7f1305d0;

    public static int sensorTypeOutdoorTemp = 0x7f1305d1;

    public static int sensorTypeOutdoorTempDescription = 0x7f1305d2;

    public static int sensorTypeOutdoorTempDualPreviewOption = 0x7f1305d3;

    public static int sensorTypeOutdoorTempSinglePreviewOption = 0x7f1305d4;

    public static int sensorTypePm1 = 0x7f1305d5;

    public static int sensorTypePm10 = 0x7f1305d6;

    public static int sensorTypePm25 = 0x7f1305d7;

    public static int sensorTypePressure = 0x7f1305d8;

    public static int sensorTypePressureDifference = 0x7f1305d9;

    public static int sensorTypeRadon = 0x7f1305da;

    public static int sensorTypeRadon24 = 0x7f1305db;

    public static int sensorTypeRadon24H = 0x7f1305dc;

    public static int sensorTypeRadonLongTermAverage = 0x7f1305dd;

    public static int sensorTypeRadonShort = 0x7f1305de;

    public static int sensorTypeSla = 0x7f1305df;

    public static int sensorTypeTemp = 0x7f1305e0;

    public static int sensorTypeTempDualPreviewOption = 0x7f1305e1;

    public static int sensorTypeUnsupported = 0x7f1305e2;

    public static int sensorTypeVirusRisk = 0x7f1305e3;

    public static int sensorTypeVoc = 0x7f1305e4;

    public static int sensorTypeVocShort = 0x7f1305e5;

    public static int sensorUnitBinary = 0x7f1305e6;

    public static int sensorUnitBq = 0x7f1305e7;

    public static int sensorUnitBqFirstLine = 0x7f1305e8;

    public static int sensorUnitBqSecondLine = 0x7f1305e9;

    public static int sensorUnitC = 0x7f1305ea;

    public static int sensorUnitCon = 0x7f1305eb;

    public static int sensorUnitControlSignal = 0x7f1305ec;

    public static int sensorUnitDbm = 0x7f1305ed;

    public static int sensorUnitDbspl = 0x7f1305ee;

    public static int sensorUnitDeg = 0x7f1305ef;

    public static int sensorUnitF = 0x7f1305f0;

    public static int sensorUnitHpa = 0x7f1305f1;

    public static int sensorUnitInfo = 0x7f1305f2;

    public static int sensorUnitInhg = 0x7f1305f3;

    public static int sensorUnitKm = 0x7f1305f4;

    public static int sensorUnitKph = 0x7f1305f5;

    public static int sensorUnitKwh = 0x7f1305f6;

    public static int sensorUnitLx = 0x7f1305f7;

    public static int sensorUnitM = 0x7f1305f8;

    public static int sensorUnitM3h = 0x7f1305f9;

    public static int sensorUnitMgpc = 0x7f1305fa;

    public static int sensorUnitMgpcFirstLine = 0x7f1305fb;

    public static int sensorUnitMgpcSecondLine = 0x7f1305fc;

    public static int sensorUnitMm = 0x7f1305fd;

    public static int sensorUnitMph = 0x7f1305fe;

    public static int sensorUnitMv = 0x7f1305ff;

    public static int sensorUnitOcc = 0x7f130600;

    public static int sensorUnitPa = 0x7f130601;

    public static int sensorUnitPci = 0x7f130602;

    public static int sensorUnitPciFirstLine = 0x7f130603;

    public static int sensorUnitPciSecondLine = 0x7f130604;

    public static int sensorUnitPct = 0x7f130605;

    public static int sensorUnitPpb = 0x7f130606;

    public static int sensorUnitPpm = 0x7f130607;

    public static int sensorUnitRiskIndex = 0x7f130608;

    public static int sensorUnitSeconds = 0x7f130609;

    public static int sensorUnitUnsupported = 0x7f13060a;

    public static int sensorUnitV = 0x7f13060b;

    public static int sensorUnitWeatherCode = 0x7f13060c;

    public static int serialNumber = 0x7f13060d;

    public static int setCountryAlertButtonTitle = 0x7f13060e;

    public static int setCountryAlertSubtitle = 0x7f13060f;

    public static int setCountryAlertTitle = 0x7f130610;

    public static int setCountryTitle = 0x7f130611;

    public static int setFocusDetailScreenButtonTitle = 0x7f130612;

    public static int setFocusDetailScreenTitle = 0x7f130613;

    public static int setHomeLocationAlertDialogSkipButtonTitle = 0x7f130614;

    public static int setHomeLocationAlertDialogSubtitle = 0x7f130615;

    public static int setHomeLocationAlertDialogTitle = 0x7f130616;

    public static int setHomeLocationError = 0x7f130617;

    public static int setHomeLocationHomes = 0x7f130618;

    public static int setHomeLocationNoLocationError = 0x7f130619;

    public static int setHomeLocationSubtitleHomes = 0x7f13061a;

    public static int setHomeLocationWrongRegionError = 0x7f13061b;

    public static int setLocationCaption1 = 0x7f13061c;

    public static int setLocationCaption2 = 0x7f13061d;

    public static int setLocationCaption3 = 0x7f13061e;

    public static int setLocationHeading = 0x7f13061f;

    public static int setLocationLabel = 0x7f130620;

    public static int setLocationPlaceholder = 0x7f130621;

    public static int setLocationTitle = 0x7f130622;

    public static int settingsAppHeadline = 0x7f130623;

    public static int settingsAppTitle = 0x7f130624;

    public static int settingsEcommerceSubtitle = 0x7f130625;

    public static int settingsEcommerceTitle = 0x7f130626;

    public static int settingsRateCymetorSubtitle = 0x7f130627;

    public static int settingsRateCymetorTitle = 0x7f130628;

    public static int settingsShortcutOnboardingNew = 0x7f130629;

    public static int settingsShortcutOnboardingStep1Description = 0x7f13062a;

    public static int settingsShortcutOnboardingStep1Title = 0x7f13062b;

    public static int settingsShortcutOnboardingStep2Description = 0x7f13062c;

    public static int settingsShortcutOnboardingStep2Title = 0x7f13062d;

    public static int settingsSupportContact = 0x7f13062e;

    public static int settingsSupportContactSubtitle = 0x7f13062f;

    public static int settingsSupportHeadline = 0x7f130630;

    public static int settingsTipsAboutCymetorSystemSubtitle = 0x7f130631;

    public static int settingsTipsAboutCymetorSystemTitle = 0x7f130632;

    public static int settingsTitle = 0x7f130633;

    public static int settingsUserHeadline = 0x7f130634;

    public static int showAvailableData = 0x7f130635;

    public static int showMoreInfoText = 0x7f130636;

    public static int sleepAboutSectionDescription = 0x7f130639;

    public static int sleepAboutSectionTitle = 0x7f13063a;

    public static int sleepAlarmPermissionErrorPrefix = 0x7f13063b;

    public static int sleepDisruptorsBedTimeScheduleTitle = 0x7f13063c;

    public static int sleepDisruptorsChangeScheduleTitle = 0x7f13063d;

    public static int sleepDisruptorsInfoBody1 = 0x7f130707;

    public static int sleepDisruptorsInfoBody2 = 0x7f130708;

    public static int sleepDisruptorsInfoBody3 = 0x7f130709;

    public static int sleepDisruptorsInfoCO2Description = 0x7f13063e;

    public static int sleepDisruptorsInfoDescription = 0x7f13063f;

    public static int sleepDisruptorsInfoFootnote = 0x7f130640;

    public static int sleepDisruptorsInfoHumidityDescription = 0x7f130641;

    public static int sleepDisruptorsInfoScreenTitle = 0x7f130642;

    public static int sleepDisruptorsInfoTemperatureDescription = 0x7f130643;

    public static int sleepDisruptorsInfoTitle1 = 0x7f13070a;

    public static int sleepDisruptorsInfoTitle2 = 0x7f13070b;

    public static int sleepDisruptorsInfoTitle3 = 0x7f13070c;

    public static int sleepDisruptorsLearnMoreButtonText = 0x7f130644;

    public static int sleepDisruptorsSnackbarGatheringDataSubtitle = 0x7f130645;

    public static int sleepDisruptorsSnackbarGatheringDataTitle = 0x7f130646;

    public static int sleepDisruptorsSnackbarSyncRequestSubtitle = 0x7f130647;

    public static int sleepDisruptorsSnackbarSyncRequestTitle = 0x7f130648;

    public static int sleepDisruptorsSnackbarSyncingFailedSubtitle = 0x7f130649;

    public static int sleepDisruptorsSnackbarSyncingFailedTitle = 0x7f13064a;

    public static int sleepDisruptorsSnackbarSyncingSubtitle = 0x7f13064b;

    public static int sleepDisruptorsSnackbarSyncingTitle = 0x7f13064c;

    public static int sleepDisruptorsWakeupScheduleTitle = 0x7f13064d;

    public static int sleepFocusUnavailableForDeviceText = 0x7f13064e;

    public static int sleepFocusUnavailableForSeparator = 0x7f13064f;

    public static int sleepNoDisruptorsDescription = 0x7f130650;

    public static int sleepNoDisruptorsTitle = 0x7f130651;

    public static int sleepNotificationPermissionErrorPrefix = 0x7f130652;

    public static int sleepNotificationPermissionErrorSuffix = 0x7f130653;

    public static int sleepReportNotificationSubtitle = 0x7f130654;

    public static int sleepReportNotificationTitle = 0x7f130655;

    public static int sleepReportNotificationToggleSubtitle = 0x7f130656;

    public static int sleepReportNotificationToggleTitle = 0x7f130657;

    public static int sleepScheduleScreenTitle = 0x7f130658;

    public static int sleepScheduleSetHoursError = 0x7f130659;

    public static int sleepScheduleTitle = 0x7f13065a;

    public static int sleepSensorValuesLabelTitle = 0x7f13065b;

    public static int smartLinkConnectionProgress = 0x7f13065c;

    public static int smartlinkConnectedBody = 0x7f13065d;

    public static int smartlinkConnectedConnectionProblemBody = 0x7f13065e;

    public static int smartlinkConnectedConnectionProblemHeadline = 0x7f13065f;

    public static int smartlinkConnectedHeadline = 0x7f130660;

    public static int smartlinkConnectedNoHubError = 0x7f130661;

    public static int smartlinkConnectedNoHubHeadline = 0x7f130662;

    public static int smartlinkConnectedNoHubSubtitle = 0x7f130663;

    public static int smartlinkConnectedSecondaryAction = 0x7f130664;

    public static int smartlinkConnectedSubTitle = 0x7f130665;

    public static int smartlinkConnectionLostBody = 0x7f130666;

    public static int smartlinkConnectionLostHeadline = 0x7f130667;

    public static int smartlinkConnectionLostWarning = 0x7f130668;

    public static int smartlinkConnectivityTitle = 0x7f130669;

    public static int smartlinkSetupCaption = 0x7f13066a;

    public static int smartlinkSetupDoNotLinkDevice = 0x7f13066b;

    public static int smartlinkSetupLinkDevice = 0x7f13066c;

    public static int smartlinkSetupSubHeadline = 0x7f13066d;

    public static int snackbarDeviceUpdatedSubtitle = 0x7f13066e;

    public static int snackbarDeviceUpdatedTitle = 0x7f13066f;

    public static int somethingWentWrongHeader = 0x7f130670;

    public static int somethingWentWrongSubtitle = 0x7f130671;

    public static int somethingWentWrongTip = 0x7f130672;

    public static int somethingWentWrongTitle = 0x7f130673;

    public static int somethingWentWrongTryAgain = 0x7f130674;

    public static int stayUpToDate = 0x7f130679;

    public static int stayUpToDateSubTitle = 0x7f13067a;

    public static int supportRequiredErrorViewSubtitle = 0x7f13067b;

    public static int supportedDevices = 0x7f13067c;

    public static int supportedDevicesHeadline = 0x7f13067d;

    public static int supportedDevicesLinkToAppDownloadButtonText = 0x7f13067e;

    public static int supportedDevicesTitle = 0x7f13067f;

    public static int switchToBleSecondaryAction = 0x7f130680;

    public static int switchToBluetooth = 0x7f130681;

    public static int switchToSmartlinkTitle = 0x7f130682;

    public static int switchedToBleSnackbarSubtitle = 0x7f130684;

    public static int switchedToBleSnackbarTitle = 0x7f130685;

    public static int syncDeviceToSeeCurrentValues = 0x7f130686;

    public static int syncToSeeSamples = 0x7f130687;

    public static int syncedDeviceGreaterThanWeeksAgo = 0x7f130688;

    public static int syncedDeviceJustNow = 0x7f130689;

    public static int syncedDeviceJustNowShort = 0x7f13068a;

    public static int syncingDevice = 0x7f13068b;

    public static int syncingDeviceDataPart1 = 0x7f13068c;

    public static int syncingDeviceDataPart2 = 0x7f13068d;

    public static int syncingDevicesInReach = 0x7f13068e;

    public static int syncingDevicesInReachUpToDate = 0x7f13068f;

    public static int syncingLookingForDevices = 0x7f130690;

    public static int syncingRefreshing = 0x7f130691;

    public static int tellMeMore = 0x7f130693;

    public static int tempNotificationSubTitle = 0x7f130694;

    public static int themeModeDark = 0x7f130696;

    public static int themeModeLight = 0x7f130697;

    public static int themeModeSelectorTitle = 0x7f130698;

    public static int themeModeSystemDefault = 0x7f130699;

    public static int themesOnClickLabel = 0x7f13069a;

    public static int themesSubtitle = 0x7f13069b;

    public static int themesTitle = 0x7f13069c;

    public static int thresholdRangeFrom = 0x7f13069d;

    public static int thresholdRangeFromTo = 0x7f13069e;

    public static int thresholdRangeTo = 0x7f13069f;

    public static int thresholdTitle = 0x7f1306a0;

    public static int thresholdsButtonTitle = 0x7f1306a1;

    public static int timeToFirstRadonValueParagraph1 = 0x7f1306a2;

    public static int timeToFirstRadonValueParagraph2 = 0x7f1306a3;

    public static int timeToFirstRadonValueTitle = 0x7f1306a4;

    public static int troubleShootingContactCustomerSupportButtonTitle = 0x7f1306a7;

    public static int tryAgainButtonTitle = 0x7f1306a8;

    public static int unableToCommunicateDescription = 0x7f1306a9;

    public static int unableToCommunicateTitle = 0x7f1306aa;

    public static int unavailableDataGraphSubtitle = 0x7f1306ab;

    public static int unavailableDataGraphTitle = 0x7f1306ac;

    public static int unexpectedErrorSubtitleGen2 = 0x7f1306ad;

    public static int unexpectedErrorSubtitleTern = 0x7f1306ae;

    public static int unexpectedErrorTitle = 0x7f1306af;

    public static int unexpectedWiFiErrorSubtitle = 0x7f1306b0;

    public static int unexpectedWiFiErrorTitle = 0x7f1306b1;

    public static int unitOnClickLabel = 0x7f1306b2;

    public static int unitRowSubtitle = 0x7f1306b3;

    public static int unitsSubtitle = 0x7f1306b4;

    public static int unitsTitle = 0x7f1306b5;

    public static int unitsViewTitle = 0x7f1306b6;

    public static int unknown = 0x7f1306b7;

    public static int unknownDevice = 0x7f1306b8;

    public static int unknownStateErrorSubtitle = 0x7f1306b9;

    public static int unknownStateErrorTitle = 0x7f1306ba;

    public static int unpairDeviceButtonTitle = 0x7f1306bb;

    public static int unpairDeviceButtonTitle2 = 0x7f1306bc;

    public static int unpairDeviceCaption = 0x7f1306bd;

    public static int unpairDeviceFailureSubtitle = 0x7f1306be;

    public static int unpairDeviceFailureTitle = 0x7f1306bf;

    public static int unpairDeviceForceSuccessSubtitle = 0x7f1306c0;

    public static int unpairDeviceForceSuccessTitle = 0x7f1306c1;

    public static int unpairDeviceHeadline = 0x7f1306c2;

    public static int unpairDeviceSuccessTitle = 0x7f1306c3;

    public static int unpairDeviceTitle = 0x7f1306c4;

    public static int unpairDeviceWithoutBatteryForceSuccessSubtitle = 0x7f1306c5;

    public static int unpairPuffinDeviceCaption = 0x7f1306c6;

    public static int unpairPuffinDeviceSuccessSubtitle = 0x7f1306c7;

    public static int unpluggedViewDeviceLongDescription = 0x7f1306c8;

    public static int unpluggedViewDeviceShortDescription = 0x7f1306c9;

    public static int unpluggedViewDeviceTitle = 0x7f1306ca;

    public static int unsupportedCountryErrorSubtitle = 0x7f1306cb;

    public static int updateFailedTitle = 0x7f1306cc;

    public static int updateLocationRemindMeLaterButtonTitle = 0x7f1306cd;

    public static int updateTitle = 0x7f1306ce;

    public static int updatingNotificationSettingsStatus = 0x7f1306cf;

    public static int updatingStatus = 0x7f1306d0;

    public static int updatingUnitsDescription = 0x7f1306d1;

    public static int updatingValue = 0x7f1306d2;

    public static int uploadLogsAlertLogoutButtonTitle = 0x7f1306d3;

    public static int uploadLogsAlertMessage = 0x7f1306d4;

    public static int uploadLogsAlertTitle = 0x7f1306d5;

    public static int vocNotificationSubTitle = 0x7f1306d6;

    public static int welcomeTitle = 0x7f1306d7;

    public static int welcomeTitleBar = 0x7f13070d;

    public static int wifiSetupCardNoNetwork = 0x7f1306d8;

    public static int wifiSetupCardSubSubTitle = 0x7f1306d9;

    public static int wifiSetupCardTitle = 0x7f1306da;

    public static int wifiSetupCardTitleConnected = 0x7f1306db;

    public static int youHaveNotAllowedTheAppToUseBluetooth = 0x7f13070e;

    public static int yourDeviceConnectedAgainSubtitle = 0x7f1306dc;

    public static int yourDeviceConnectedAgainTitle = 0x7f1306dd;

    public static int yourDeviceConnectedDeviceNamePlaceholder = 0x7f1306de;

    public static int yourSystem = 0x7f1306df;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f140009;

    public static int AppTheme_Launcher = 0x7f14000a;

    public static int SplashTheme = 0x7f1401e5;

    private style() {}
  }

  public static final class xml {
    public static int filepaths = 0x7f160000;

    private xml() {}
  }
}
