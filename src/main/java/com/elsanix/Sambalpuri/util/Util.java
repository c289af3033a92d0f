/*
 * Static helpers shared across the app: most read or write one SharedPreferences file under fixed
 * keys, and the rest copy or share text, adjust tab margins and load font assets. saveSetting
 * copies a server Setting into those keys, and the get and shouldShow methods read them back,
 * falling back to string resources or fixed defaults when a key was never written. The app-open
 * counter is raised by both updateAppOpenCount and saveSetting and read by the rate-dialog and
 * local-ad checks, so those checks depend on how often either runs.
 */
package com.elsanix.Sambalpuri.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elsanix.Sambalpuri.R;
import com.elsanix.Sambalpuri.model.Setting;

public class Util {

    /**
     * Every preference method opens this file in MODE_PRIVATE, so all keys below live in one file
     * private to this app.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getUserId sees the new id immediately.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Until saveYoutubeApiKey or saveSetting stores a key, the apiKey string resource is
        // returned.
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // An empty string means no id has been saved yet.
        return sharedPreferences.getString(USER_ID, "");
    }

    public static int getAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to 1 while updateAppOpenCount starts from 0 and adds one, so both agree: with
        // nothing stored this returns 1, and the first update also stores 1.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * Read, add one, write; saveSetting performs the same increment, so each call of either raises
     * the count by one.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        count++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String apiKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(YOUTUBE_API_KEY, apiKey);
        editor.apply();
    }

    public static void copyText(Context context, String text) {
        // A null text is ignored, with no clipboard change and no toast.
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareIntent(Context context, String title, String text) {
        // Null text does nothing; otherwise a chooser titled by the share_via resource lets the
        // user pick the target app, and title becomes the subject extra.
        if (text != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the exit image's default resource, and the click link below does the same.
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // With neither share key stored the defaults 10 and 1 apply, so localAds turns false only
        // when both are stored as 0.
        int fbCount = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 10);
        int localAdsCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 1);
        boolean localAds = true;
        if (fbCount == 0 && localAdsCount == 0) {
            localAds = false;
        }
        // All three must hold: the stored visibility flag (true if never stored), localAds, and a
        // string resource equal to exactly YES, compared case-sensitively.
        return sharedPreferences.getBoolean(ADS_VISIBILITY, true) && localAds && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static boolean shouldShowRateDialog(Context context) {
        boolean show;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean(IS_APP_RATED, false)) {
            show = false;
        } else {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            // Shows on every third open: counts 3, 6 and 9 give true, the default 1 gives false,
            // and it stays hidden while the rated flag is true.
            show = count % 3 == 0;
        }
        return show;

    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        boolean show;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int freq = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);

        // A frequency of 0, also the default, turns the dialog off and keeps the modulo below from
        // dividing by zero; e.g. frequency 4 shows it at counts 4, 8 and 12.
        if (freq == 0) {
            show = false;
        } else {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            show = count % freq == 0;
        }

        return show;
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null string from the setting makes the editor remove that key, so the matching getter
        // falls back to its default.
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());
        // Any positive ads_visibility enables ads; zero or negative disables them.
        if (setting.getAds_visibility() > 0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }
        // Starts from 0 like updateAppOpenCount, so a first save stores 1; the whole edit, counter
        // included, is committed by one apply.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        count = count + 1;
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }

    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        // The first child is taken to be the strip holding the tab views; if it is not a ViewGroup
        // nothing changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Tabs whose layout params carry no margins are skipped; marginOffset is in pixels
                // and replaces both side margins rather than being subtracted from them.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            // Changing layout params in place does not relayout by itself, so one layout pass is
            // requested after all tabs are updated.
            tabLayout.requestLayout();
        }
    }

    public static Typeface getTypeface(Context context, String fontName) {
        // fontName is a file name under assets/fonts, such as MUKTAVANI_BOLD; each call builds a
        // new Typeface from the asset.
        String font = "fonts/" + fontName;
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
