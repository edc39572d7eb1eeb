package com.veldarex.shapecutter;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int anim_bounce = 0x7f01000c;

    private anim() {
    }
  }

  public static final class attr {
    public static int cropAspectRatioX = 0x7f0300ad;

    public static int cropAspectRatioY = 0x7f0300ae;

    public static int cropAutoZoomEnabled = 0x7f0300af;

    public static int cropBackgroundColor = 0x7f0300b0;

    public static int cropBorderCornerColor = 0x7f0300b1;

    public static int cropBorderCornerLength = 0x7f0300b2;

    public static int cropBorderCornerOffset = 0x7f0300b3;

    public static int cropBorderCornerThickness = 0x7f0300b4;

    public static int cropBorderLineColor = 0x7f0300b5;

    public static int cropBorderLineThickness = 0x7f0300b6;

    public static int cropFixAspectRatio = 0x7f0300b7;

    public static int cropFlipHorizontally = 0x7f0300b8;

    public static int cropFlipVertically = 0x7f0300b9;

    public static int cropGuidelines = 0x7f0300ba;

    public static int cropGuidelinesColor = 0x7f0300bb;

    public static int cropGuidelinesThickness = 0x7f0300bc;

    public static int cropInitialCropWindowPaddingRatio = 0x7f0300bd;

    public static int cropMaxCropResultHeightPX = 0x7f0300be;

    public static int cropMaxCropResultWidthPX = 0x7f0300bf;

    public static int cropMaxZoom = 0x7f0300c0;

    public static int cropMinCropResultHeightPX = 0x7f0300c1;

    public static int cropMinCropResultWidthPX = 0x7f0300c2;

    public static int cropMinCropWindowHeight = 0x7f0300c3;

    public static int cropMinCropWindowWidth = 0x7f0300c4;

    public static int cropMultiTouchEnabled = 0x7f0300c5;

    public static int cropSaveBitmapToInstanceState = 0x7f0300c6;

    public static int cropScaleType = 0x7f0300c7;

    public static int cropShape = 0x7f0300c8;

    public static int cropShowCropOverlay = 0x7f0300c9;

    public static int cropShowProgressBar = 0x7f0300ca;

    public static int cropSnapRadius = 0x7f0300cb;

    public static int cropTouchRadius = 0x7f0300cc;

    private attr() {
    }
  }

  public static final class color {
    public static int alpha_gray = 0x7f05001b;

    public static int alpha_gray2 = 0x7f05001c;

    public static int button = 0x7f05002d;

    public static int colorAccent = 0x7f050034;

    public static int colorPrimary = 0x7f050035;

    public static int colorPrimaryDark = 0x7f050036;

    public static int gray0 = 0x7f05005a;

    public static int gray1 = 0x7f05005b;

    public static int gray2 = 0x7f05005c;

    public static int gray3 = 0x7f05005d;

    public static int gray4 = 0x7f05005e;

    public static int gray5 = 0x7f05005f;

    public static int gray6 = 0x7f050060;

    public static int gray7 = 0x7f050061;

    public static int gray8 = 0x7f050062;

    public static int gray9 = 0x7f050063;

    public static int graya = 0x7f050064;

    public static int grayb = 0x7f050065;

    public static int grayc = 0x7f050066;

    public static int grayd = 0x7f050067;

    public static int graye = 0x7f050068;

    public static int white = 0x7f0500aa;

    private color() {
    }
  }

  public static final class drawable {
    public static int circle_thick = 0x7f070061;

    public static int crop_image_menu_flip = 0x7f070075;

    public static int crop_image_menu_rotate_left = 0x7f070076;

    public static int crop_image_menu_rotate_right = 0x7f070077;

    public static int crop_imgae_menu_shape = 0x7f070078;

    public static int empty = 0x7f07007f;

    public static int empty_tile = 0x7f070080;

    public static int ic_gallery = 0x7f070083;

    public static int ic_more_vert_white_24dp = 0x7f070084;

    public static int ic_play_ads = 0x7f070088;

    public static int ic_push = 0x7f070089;

    public static int plus = 0x7f070099;

    public static int seekbar_background = 0x7f07009a;

    public static int seekbar_head = 0x7f07009b;

    private drawable() {
    }
  }

  public static final class id {
    public static int CropOverlayView = 0x7f080002;

    public static int CropProgressBar = 0x7f080003;

    public static int ImageView_image = 0x7f080005;

    public static int action_privacy_policy = 0x7f08003b;

    public static int action_remove_ads = 0x7f08003c;

    public static int action_share = 0x7f08003d;

    public static int ad_crop = 0x7f080041;

    public static int appbar = 0x7f080048;

    public static int banner_main = 0x7f08004b;

    public static int banner_result = 0x7f08004c;

    public static int btn_gallery = 0x7f080055;

    public static int btn_iap = 0x7f080056;

    public static int btn_save = 0x7f080057;

    public static int center = 0x7f08005a;

    public static int centerCrop = 0x7f08005b;

    public static int centerInside = 0x7f08005c;

    public static int cropImageView = 0x7f080069;

    public static int crop_image_menu_crop = 0x7f080122;

    public static int crop_image_menu_flip = 0x7f08006a;

    public static int crop_image_menu_flip_horizontally = 0x7f08006b;

    public static int crop_image_menu_flip_vertically = 0x7f08006c;

    public static int crop_image_menu_rotate_left = 0x7f08006d;

    public static int crop_image_menu_rotate_right = 0x7f08006e;

    public static int crop_image_menu_shape = 0x7f08006f;

    public static int crop_image_menu_shape_circle = 0x7f080070;

    public static int crop_image_menu_shape_free = 0x7f080071;

    public static int crop_image_menu_shape_hsquircle = 0x7f080072;

    public static int crop_image_menu_shape_lsquircle = 0x7f080073;

    public static int crop_image_menu_shape_oval = 0x7f080074;

    public static int fitCenter = 0x7f08008d;

    public static int img_result = 0x7f08009a;

    public static int layout_crop = 0x7f0800a1;

    public static int layout_image_load = 0x7f0800a2;

    public static int layout_result_buttons = 0x7f0800a3;

    public static int off = 0x7f0800b9;

    public static int on = 0x7f0800ba;

    public static int onTouch = 0x7f0800bb;

    public static int oval = 0x7f0800bd;

    public static int progress = 0x7f0800c2;

    public static int rectangle = 0x7f0800c6;

    public static int seekbar = 0x7f0800dd;

    public static int toolbar = 0x7f080110;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_main = 0x7f0b001c;

    public static int activity_result = 0x7f0b001d;

    public static int crop_image_activity = 0x7f0b0021;

    public static int crop_image_view = 0x7f0b0022;

    private layout() {
    }
  }

  public static final class menu {
    public static int crop_image_menu = 0x7f0c0000;

    public static int menu = 0x7f0c0001;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    private mipmap() {
    }
  }

  public static final class string {
    public static int already_saved = 0x7f0f001b;

    public static int app_name = 0x7f0f001d;

    public static int arrow_bottom = 0x7f0f001f;

    public static int cancel = 0x7f0f0021;

    public static int crop_image_activity_no_permissions = 0x7f0f0037;

    public static int crop_image_activity_title = 0x7f0f0038;

    public static int crop_image_menu_crop = 0x7f0f0039;

    public static int crop_image_menu_flip = 0x7f0f003a;

    public static int crop_image_menu_flip_horizontally = 0x7f0f003b;

    public static int crop_image_menu_flip_vertically = 0x7f0f003c;

    public static int crop_image_menu_rotate_left = 0x7f0f003d;

    public static int crop_image_menu_rotate_right = 0x7f0f003e;

    public static int crop_image_menu_shape_circle = 0x7f0f003f;

    public static int crop_image_menu_shape_free = 0x7f0f0040;

    public static int crop_image_menu_shape_hsquircle = 0x7f0f0041;

    public static int crop_image_menu_shape_lsquircle = 0x7f0f0042;

    public static int crop_image_menu_shape_oval = 0x7f0f0043;

    public static int crop_image_menu_shape_shape = 0x7f0f0044;

    public static int default_notification_channel_id = 0x7f0f0045;

    public static int default_notification_channel_name = 0x7f0f0046;

    public static int dislike = 0x7f0f0047;

    public static int donotuse = 0x7f0f0048;

    public static int edit = 0x7f0f004c;

    public static int err_fail_crop = 0x7f0f004d;

    public static int feedback = 0x7f0f0053;

    public static int has_update = 0x7f0f0054;

    public static int huvle = 0x7f0f0056;

    public static int iap_can_purchase = 0x7f0f0057;

    public static int iap_menu = 0x7f0f0058;

    public static int iap_purchase = 0x7f0f0059;

    public static int iap_remove_ads = 0x7f0f005a;

    public static int iap_restore = 0x7f0f005b;

    public static int instagram = 0x7f0f005c;

    public static int later = 0x7f0f005d;

    public static int like = 0x7f0f005e;

    public static int like_this = 0x7f0f005f;

    public static int more = 0x7f0f0060;

    public static int notification_saved = 0x7f0f0065;

    public static int ok = 0x7f0f006d;

    public static int open_file = 0x7f0f006e;

    public static int permission_deny = 0x7f0f0074;

    public static int pick_image_intent_chooser_title = 0x7f0f0075;

    public static int purchase_now = 0x7f0f0076;

    public static int rate = 0x7f0f0077;

    public static int rate_now = 0x7f0f0078;

    public static int rate_please = 0x7f0f0079;

    public static int rate_stop = 0x7f0f007a;

    public static int result = 0x7f0f007b;

    public static int save = 0x7f0f0083;

    public static int save_after_ad = 0x7f0f0084;

    public static int share = 0x7f0f0086;

    public static int share_after_ad = 0x7f0f0087;

    public static int share_app = 0x7f0f0088;

    public static int update = 0x7f0f008d;

    public static int use = 0x7f0f008e;

    public static int watch_all_ad = 0x7f0f008f;

    private string() {
    }
  }

  public static final class style {
    public static int ActionBar = 0x7f100000;

    public static int AppTheme = 0x7f100007;

    private style() {
    }
  }

  public static final class styleable {
    public static int CropImageView_cropAspectRatioX = 0x0000000;

    public static int CropImageView_cropAspectRatioY = 0x00000001;

    public static int CropImageView_cropAutoZoomEnabled = 0x00000002;

    public static int CropImageView_cropBackgroundColor = 0x00000003;

    public static int CropImageView_cropBorderCornerColor = 0x00000004;

    public static int CropImageView_cropBorderCornerLength = 0x00000005;

    public static int CropImageView_cropBorderCornerOffset = 0x00000006;

    public static int CropImageView_cropBorderCornerThickness = 0x00000007;

    public static int CropImageView_cropBorderLineColor = 0x00000008;

    public static int CropImageView_cropBorderLineThickness = 0x00000009;

    public static int CropImageView_cropFixAspectRatio = 0x0000000a;

    public static int CropImageView_cropFlipHorizontally = 0x0000000b;

    public static int CropImageView_cropFlipVertically = 0x0000000c;

    public static int CropImageView_cropGuidelines = 0x0000000d;

    public static int CropImageView_cropGuidelinesColor = 0x0000000e;

    public static int CropImageView_cropGuidelinesThickness = 0x0000000f;

    public static int CropImageView_cropInitialCropWindowPaddingRatio = 0x00000010;

    public static int CropImageView_cropMaxCropResultHeightPX = 0x00000011;

    public static int CropImageView_cropMaxCropResultWidthPX = 0x00000012;

    public static int CropImageView_cropMaxZoom = 0x00000013;

    public static int CropImageView_cropMinCropResultHeightPX = 0x00000014;

    public static int CropImageView_cropMinCropResultWidthPX = 0x00000015;

    public static int CropImageView_cropMinCropWindowHeight = 0x00000016;

    public static int CropImageView_cropMinCropWindowWidth = 0x00000017;

    public static int CropImageView_cropMultiTouchEnabled = 0x00000018;

    public static int CropImageView_cropSaveBitmapToInstanceState = 0x00000019;

    public static int CropImageView_cropScaleType = 0x0000001a;

    public static int CropImageView_cropShape = 0x0000001b;

    public static int CropImageView_cropShowCropOverlay = 0x0000001c;

    public static int CropImageView_cropShowProgressBar = 0x0000001d;

    public static int CropImageView_cropSnapRadius = 0x0000001e;

    public static int CropImageView_cropTouchRadius = 0x0000001f;

    public static int[] CropImageView;

    private styleable() {
    }

    static {
      CropImageView = new int[] {
          0x7f0300ad, 0x7f0300ae, 0x7f0300af, 0x7f0300b0, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4,
          0x7f0300b5, 0x7f0300b6, 0x7f0300b7, 0x7f0300b8, 0x7f0300b9, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc,
          0x7f0300bd, 0x7f0300be, 0x7f0300bf, 0x7f0300c0, 0x7f0300c1, 0x7f0300c2, 0x7f0300c3, 0x7f0300c4,
          0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc
      };
    }
  }

  public static final class xml {
    public static int filepaths = 0x7f120001;

    public static int provider_paths = 0x7f120003;

    private xml() {
    }
  }
}
