/*
 * Checks the More and Me screens under Robolectric: the rate-page links, the WebView screen fed by
 * an intent taken from Me, the version line, the share and market links, the cache-clearing
 * progress and toast, and the rating prompt. The prompt tests rely on Robolectric giving each test
 * a fresh application and preferences, so each test starts with the prompt not yet answered.
 */
package com.tortelix.taxcalc.activity;

import static com.tortelix.taxcalc.activity.TaxInputActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tortelix.taxcalc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAndMeActivityTest {

    @Test
    public void moreTitlesOpenTheirRatePages() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        int[] titles = {R.id.tv_tax_title1, R.id.tv_tax_title2, R.id.tv_tax_title3, R.id.tv_tax_title4,
                R.id.tv_tax_title5, R.id.tv_tax_title6};

        for (int i = 0; i < titles.length; i++) {
            activity.findViewById(titles[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Title i, counted from 0, must open WebViewActivity on page t(i + 1), so
            // tv_tax_title1 maps to t1.html and tv_tax_title6 to t6.html.
            assertEquals("http://rates.example/tax/t" + (i + 1) + ".html", intent.getStringExtra("intent_url"));
        }
    }

    @Test
    public void webViewActivityLoadsTheUrlItWasGiven() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.rl_agreement).performClick();
        Intent intent = shadowOf(me).getNextStartedActivity();

        // The intent Me started is handed unchanged to WebViewActivity, so this checks both ends:
        // the agreement address Me sends, and that the web view loads it.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://service.example/tax/rule.html",
                shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void meShowsTheVersionSharesAndPraises() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();

        // The version line is a fixed label followed by the version name, here 1.0.
        assertEquals("当前版本：1.0", text(activity, R.id.tv_current_version));
        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT. Its text must be
        // str_share_des with the app name filled into both of its arguments.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String app = activity.getString(R.string.app_name);
        assertEquals(activity.getString(R.string.str_share_des, app, app), share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.rl_advice).performClick();
        // The advice row opens the market page of this app's own package.
        assertEquals("market://details?id=com.tortelix.taxcalc", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearCacheShowsProgressThenToasts() {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        activity.findViewById(R.id.rl_clear_cache).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must already be showing right after the click, before any looper
        // time passes.
        assertTrue(progress.isShowing());

        // One second of looper time must be enough for the delayed dismissal and the toast to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.str_clear_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingPromptShowsOnceAcrossMoreAndMe() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued dismissal and the button's work before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=com.tortelix.taxcalc", shadowOf(more).getNextStartedActivity().getDataString());

        Robolectric.buildActivity(MeActivity.class).setup();
        Robolectric.buildActivity(MoreActivity.class).setup();
        // No newer alert dialog after a Me and a second More screen means the prompt stays hidden
        // once its positive button has been used.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingPromptOnMeCloses() {
        Robolectric.buildActivity(MeActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The same prompt on Me must carry the str_praise_unlock message.
        assertEquals(prompt.getContext().getString(R.string.str_praise_unlock),
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        Robolectric.buildActivity(MoreActivity.class).setup();
        // The negative button also marks the prompt as answered, so a later More screen shows no
        // new one.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
