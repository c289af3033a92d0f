/*
 * Robolectric tests for Util's saved settings, its open count and the rate and local-ad dialog
 * rules it drives, and its clipboard, share, tab margin and font helpers. Setting objects are
 * built by Gson from JSON strings, as the server's would be, so a key left out of the JSON shows
 * how Util falls back for a missing value. Several tests begin by asserting the values before
 * anything is saved, so they expect to start with no saved preferences.
 */
package com.elsanix.Sambalpuri.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.elsanix.Sambalpuri.R;
import com.elsanix.Sambalpuri.model.Setting;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Setting setting(String json) {
        // Gson leaves absent keys at null for strings and 0 for ints, and the fallback checks rely
        // on this.
        return new Gson().fromJson(json, Setting.class);
    }

    @Test
    public void settingsAreKeptAndMissingFieldsFallBack() {
        // Before any save, the key is the R.string.apiKey default and ads are shown.
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        assertTrue(Util.shouldShowAds(context));

        Util.saveSetting(context, setting("{youtube_api_key:'key1', exit_image_link:'http://e/i.png',"
                + " exit_image_click_link:'http://e/', local_ad_img_link:'http://l/i.png',"
                + " local_ad_click_link:'http://l/', local_ad_img_type:'web', ads_visibility:0}"));
        assertEquals("key1", Util.getYoutubeApiKey(context));
        assertEquals("http://e/i.png", Util.getExitImageLink(context));
        assertEquals("http://e/", Util.getExitImageClickLink(context));
        assertEquals("http://l/i.png", Util.getLocalAdImageLink(context));
        assertEquals("http://l/", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        assertFalse(Util.shouldShowAds(context));

        // A setting that holds only ads_visibility brings back the defaults for every other value,
        // so saveSetting keeps no earlier value for a missing key. The local ad type falls back to
        // "app".
        Util.saveSetting(context, setting("{ads_visibility:1}"));
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        assertEquals(context.getString(R.string.exit_ad_image_click_default_link), Util.getExitImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        assertTrue(Util.shouldShowAds(context));
    }

    @Test
    public void openCountDrivesTheRateDialogUntilRated() {
        // The count starts at 1 and is 2 after two updates. A third update turns the rate dialog
        // on, and marking the app as rated turns it off again.
        assertEquals(1, Util.getAppOpenCount(context));
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertEquals(2, Util.getAppOpenCount(context));
        assertFalse(Util.shouldShowRateDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdDialogFollowsItsFrequency() {
        // With no frequency saved, the dialog stays off. A frequency of 2 turns it on only after
        // the count is raised, and a frequency of 0 turns it off again.
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.saveSetting(context, setting("{local_ad_frequency:2}"));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        Util.saveSetting(context, setting("{local_ad_frequency:0}"));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void copyTextFillsTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text changes nothing: no clip is set and no toast is shown.
        Util.copyText(context, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
        Util.copyText(context, "a link");
        assertEquals("a link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsAChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null text starts no activity.
        Util.shareIntent(activity, "Title", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "Title", "Watch this");
        // The share intent is wrapped in a chooser, so its subject and text are read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Watch this", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reduceMarginsInTabsSetsEachTabsMargins() {
        // TabLayout from the design library requires an AppCompat theme on its context when it is
        // created.
        TabLayout tabLayout = new TabLayout(new ContextThemeWrapper(context, R.style.Theme_AppCompat));
        tabLayout.addTab(tabLayout.newTab().setText("One"));
        tabLayout.addTab(tabLayout.newTab().setText("Two"));
        Util.reduceMarginsInTabs(tabLayout, 7);
        // The tabs sit inside the first child, a strip with one view per tab, and each tab view
        // gets the given margin on both sides.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(7, params.leftMargin);
            assertEquals(7, params.rightMargin);
        }
    }

    @Test
    public void getTypefaceLoadsEachFont() {
        // Each font constant must load to a non-null Typeface.
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_MEDIUM, Util.MUKTAVANI_SEMIBOLD}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }
}
