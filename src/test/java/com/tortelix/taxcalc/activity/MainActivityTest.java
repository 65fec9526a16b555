/*
 * Drives the main screen under Robolectric, with a local MockWebServer answering for every
 * plain-HTTP host the app contacts, which the proxy settings route there. The tests cover the
 * start-up state, the navigation from tiles and icons, the form of the advert request, how the
 * answer switches the interest tiles, how advert pictures are cropped to their views and where a
 * tapped advert leads. Network work runs off the main thread, so the tests poll with waitUntil,
 * which advances the main looper and real time together.
 */
package com.tortelix.taxcalc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tortelix.taxcalc.R;
import com.tortelix.taxcalc.application.MyApplication;
import com.tortelix.taxcalc.openudid.OpenUdid;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with an empty
     * queue and request log.
     */
    private final MockWebServer advertService = new MockWebServer();

    @Before
    public void pointTheAppAtTheAdvertService() throws Exception {
        advertService.start();
        System.setProperty("http.proxyHost", advertService.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(advertService.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before shutdown so a later test in the same JVM does not send its requests to a
        // closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        advertService.shutdown();
    }

    @Test
    public void startsUnderMyApplicationWithStatusBarColourAndClosesOnBack() {
        // setup() runs create, start, resume and visible, so the layout and click listeners are in
        // place before any assertion.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(activity.getColor(R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        // Only a key-down event is sent, and the activity must already be finishing after it, with
        // no key-up.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tilesOpenTheInputScreenWithTheirTypeAndIconsOpenMoreAndMe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order of this array fixes the expected type: the tile at index i must start
        // TaxInputActivity with intent_type i + 1, so ll_salary gives 1 and
        // ll_individual_business_income gives 6.
        int[] tiles = {R.id.ll_salary, R.id.ll_annual_bonus, R.id.ll_occasional_income, R.id.ll_interest1,
                R.id.ll_labor_remuneration, R.id.ll_individual_business_income};

        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(TaxInputActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("intent_type", 0));
        }
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_me).performClick();
        assertEquals(MeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void advertsAreDrawnCentreCroppedAndOpenTheirPages() throws Exception {
        // The two adverts cover both tap routes: the first has a package id and an empty url, the
        // second an empty package id and a page url.
        final String answer = "{\"result\":1,\"Apps\":["
                + "{\"pic\":\"http://service.example/adv1.png\",\"pid\":\"com.example.app\",\"url\":\"\"},"
                + "{\"pic\":\"http://service.example/adv2.gif\",\"pid\":\"\",\"url\":\"http://service.example/adv2.html\"}]}";
        // The sizes only need to be known so the final check can compare the drawn bitmap with the
        // view's layout size. Two frames make the GIF animated, and the check below reads it back
        // through GifDrawable.
        final byte[] png = picture("png", 40, 20, 1);
        final byte[] gif = picture("gif", 30, 60, 2);
        advertService.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                // A proxied request line holds the absolute URL, then a space and the HTTP
                // version, so ".png " matches only a path ending in .png. A request for neither
                // picture, such as the advert list POST, gets the JSON answer.
                if (line.contains(".png ")) {
                    return new MockResponse().setBody(new Buffer().write(png));
                }
                return line.contains(".gif ") ? new MockResponse().setBody(new Buffer().write(gif))
                        : new MockResponse().setBody(answer);
            }
        });
        final MainActivity activity = startWithAdvertService();
        final ImageView adv1 = activity.findViewById(R.id.iv_tax_adv1);
        final ImageView adv2 = activity.findViewById(R.id.iv_tax_adv2);
        // Both views holding a TransitionDrawable means both picture loads have finished and the
        // cross-fade from the placeholder has begun.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return adv1.getDrawable() instanceof TransitionDrawable && adv2.getDrawable() instanceof TransitionDrawable;
            }
        });

        // takeRequest returns the earliest recorded request. That is the advert list POST, since
        // the picture URLs only come from its answer. Its form must carry the device and app
        // fields, with imei set to this install's OpenUdid.
        String form = advertService.takeRequest().getBody().readUtf8();
        for (String field : new String[]{"timestamp=", "clientbrand=", "clientmodel=", "versionid=1",
                "imei=" + OpenUdid.getOpenUdid(), "clientid=2"}) {
            assertTrue(form, form.contains(field));
        }
        // With at least one advert, ll_interest is shown and ll_interest1 hidden; the no-advert
        // test expects the reverse.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_interest).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_interest1).getVisibility());
        for (ImageView advert : new ImageView[]{adv1, adv2}) {
            // the picture faded in over the placeholder
            Drawable picture = ((TransitionDrawable) advert.getDrawable()).getDrawable(1);
            // A GIF is checked through its first frame and a PNG through its bitmap. Either must
            // match the view's layout width and height exactly, so the 40 by 20 PNG must have been
            // scaled and cut to the view's size.
            Bitmap shown = picture instanceof GifDrawable ? ((GifDrawable) picture).getFirstFrame()
                    : ((GlideBitmapDrawable) picture).getBitmap();
            assertEquals(advert.getLayoutParams().width, shown.getWidth());
            assertEquals(advert.getLayoutParams().height, shown.getHeight());
        }

        // Tapping an advert that has a package id opens the market details page for that id rather
        // than a web page.
        adv1.performClick();
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping an advert with a url and no package id opens WebViewActivity with that url as
        // intent_url.
        adv2.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://service.example/adv2.html", web.getStringExtra("intent_url"));
    }

    @Test
    public void noAdvertsOrAFailedCallShowTheSecondInterestTile() throws Exception {
        // Queued responses are served in order, so the first start gets result 0 with no apps and
        // the second a 500 error. Both must leave ll_interest hidden and ll_interest1 shown.
        advertService.enqueue(new MockResponse().setBody("{\"result\":0,\"Apps\":[]}"));
        advertService.enqueue(new MockResponse().setResponseCode(500));
        for (int i = 0; i < 2; i++) {
            MainActivity activity = startWithAdvertService();
            assertEquals(View.GONE, activity.findViewById(R.id.ll_interest).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_interest1).getVisibility());
        }
    }

    /** starts the app with the advert service answering through the proxy, and waits for the panel */
    private MainActivity startWithAdvertService() throws InterruptedException {
        // The tests treat hsv_tax_panel becoming visible as the end of the advert call, both when
        // adverts come back and when none do.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.findViewById(R.id.hsv_tax_panel).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time because the advert call runs on a background thread that
        // the paused main looper does not drive.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 20 ms, so posted callbacks run, such
            // as results handed back from the network thread. The real sleep gives that thread
            // time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never became true fails the test
        // with "timed out" instead of letting it carry on.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** a picture of that many frames: a PNG of one, or an animated GIF */
    private static byte[] picture(String format, int width, int height, int frames) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One frame needs no sequence, so the whole image is written in a single call.
        if (frames == 1) {
            ImageIO.write(image, format, out);
            return out.toByteArray();
        }
        // Several frames go through the first writer ImageIO has for the format. Each frame is
        // appended to one sequence between prepareWriteSequence and endWriteSequence, and null
        // metadata leaves the writer's defaults.
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames; i++) {
                writer.writeToSequence(new IIOImage(image, null, null), null);
            }
            writer.endWriteSequence();
        }
        // Read after the try block, so the image stream has been closed and flushed into out.
        return out.toByteArray();
    }
}
