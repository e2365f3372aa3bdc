/*
 * Tests the cross-promotion parts of the menu and the quit-confirmation screen against a local
 * HTTP server that serves files from stubs/promo by request path. When the feed answers, the
 * fetched picture becomes the background of the menu's recommend icon and of the quit screen's big
 * picture. Tapping either one then opens the promoted app's page in the recommended-games web
 * view. When the feed is down or the promoted package is installed, the plain button stays and a
 * tap opens nothing. Fetches complete off the main thread, so the helpers pump the main looper and
 * poll with timeouts.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.norvolio.games.funnyjump.activity.GameQuitConfirmationActivity;
import com.norvolio.games.funnyjump.activity.GameRecommandGamesActivity;
import com.norvolio.util.view.CrossPromoManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cross-promotion feed of stubs/promo, served where norvolio.properties points.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    /**
     * Colour that the served picture has at (3, 20); promoColour waits for this colour, which
     * shows that the fetched image, not a default one, is in place.
     */
    private static final int FEED_COLOUR = 0xFF00A0A0;
    /**
     * The page the feed names for the promoted app, served by the same local server.
     */
    private static final String APP_PAGE = "http://localhost:8765/funnybounce.html";
    private HttpServer feed;
    /**
     * Number of requests the server has fully answered; the concurrent-fetch test waits until it
     * reaches 6.
     */
    private final AtomicInteger answered = new AtomicInteger();

    @After
    public void stopFeed() {
        // Null when the test never started a server.
        if (feed != null) {
            feed.stop(0);
        }
    }

    @Test
    public void feedsIconAndBigPictureThatOpenThePromotedAppsPage() throws Exception {
        serveFeed();
        Activity menu = Screens.launch();
        View icon = menu.findViewById(R.id.recommandGame);
        assertEquals(FEED_COLOUR, promoColour(icon));
        icon.performClick();
        assertEquals(APP_PAGE, pageOf(Screens.next(menu, GameRecommandGamesActivity.class)));

        // Shows the quit screen directly, without a play screen, to check its big picture and its
        // two buttons.
        Activity quit = Screens.show(GameQuitConfirmationActivity.class, new Intent(menu, GameQuitConfirmationActivity.class));
        View big = quit.findViewById(R.id.bGameDetail);
        assertEquals(FEED_COLOUR, promoColour(big));
        // The big picture and the download button must both lead to the same page.
        for (View button : new View[] { big, quit.findViewById(R.id.bDownload) }) {
            button.performClick();
            assertEquals(APP_PAGE, pageOf(Screens.next(quit, GameRecommandGamesActivity.class)));
        }
    }

    @Test
    public void iconAndBigPictureFetchedTogetherEachReachTheirOwnButton() throws Exception {
        serveFeed();
        Activity menu = Screens.launch();
        // Lets the menu's own icon finish loading before two fresh buttons are fetched together.
        promoColour(menu.findViewById(R.id.recommandGame));
        ImageButton icon = new ImageButton(menu), big = new ImageButton(menu);
        CrossPromoManager.instance.loadIcon(icon, menu);
        CrossPromoManager.instance.loadBigImage(big, menu);
        // both fetches are done before the screen's thread hands on what they found
        for (long end = System.currentTimeMillis() + 10000; answered.get() < 6 && System.currentTimeMillis() < end; Thread.sleep(50)) {
        }
        // Allows one more second for the main thread to hand each picture to its button, so the
        // assertions catch a result that reached the wrong button or overwrote the other one.
        Thread.sleep(1000);
        assertEquals(FEED_COLOUR, promoColour(icon));
        assertEquals(FEED_COLOUR, promoColour(big));
        // Both links kept on the shared manager must point at the promoted app's page.
        assertEquals(APP_PAGE, CrossPromoManager.instance.getIconUrl());
        assertEquals(APP_PAGE, CrossPromoManager.instance.getBigUrl());
    }

    @Test
    public void anInstalledAppIsNotPromoted() throws Exception {
        serveFeed();
        PackageInfo installed = new PackageInfo();
        // Installing the promoted package in the shadow package manager must suppress the
        // promotion even though the feed is up.
        installed.packageName = "com.norvolio.games.funnybounce";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertNoPromotion();
    }

    @Test
    public void withTheFeedDownTheScreensStillWork() throws Exception {
        // No server is started here, so every fetch fails.
        Activity menu = assertNoPromotion();
        Activity quit = Screens.show(GameQuitConfirmationActivity.class, new Intent(menu, GameQuitConfirmationActivity.class));
        quit.findViewById(R.id.bGameDetail).performClick();
        // Without the feed, the big picture falls back to a store listing built from the promoted
        // package name.
        assertEquals("http://market.android.com/details?id=com.norvolio.games.funnybounce",
                pageOf(Screens.next(quit, GameRecommandGamesActivity.class)));
    }

    private void serveFeed() throws Exception {
        feed = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        feed.createContext("/", exchange -> {
            // Maps the request path onto a file under stubs/promo; if the file is missing,
            // readAllBytes throws before any headers are sent, and answered is not incremented.
            byte[] body = Files.readAllBytes(new File("stubs/promo" + exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the body has been written and the exchange closed.
            answered.incrementAndGet();
        });
        feed.start();
    }

    /**
     * The menu keeps its plain recommend button, and tapping it opens nothing.
     */
    private static Activity assertNoPromotion() throws Exception {
        Activity menu = Screens.launch();
        // Gives a failing fetch one second, then runs whatever it posted to the main thread, so a
        // late promotion would still show up.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = menu.findViewById(R.id.recommandGame);
        // A fetched picture would be a BitmapDrawable; the plain button's background is not one.
        assertTrue(!(icon.getBackground() instanceof BitmapDrawable));
        icon.performClick();
        // Null means the tap started no activity.
        assertNull(Screens.started(menu));
        return menu;
    }

    /**
     * Waits for the fetched picture to become the button's background and gives its colour.
     */
    private static int promoColour(View button) throws InterruptedException {
        // Pumps the main looper every 50 ms for up to 10 s; on timeout the final read still runs,
        // so a missing picture fails on the cast or on the colour assertion.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (button.getBackground() instanceof BitmapDrawable
                    && ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(3, 20) == FEED_COLOUR) {
                break;
            }
        }
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(3, 20);
    }

    private static String pageOf(Activity recommend) {
        // The last URL loaded into the recommended-games screen's web view.
        return shadowOf((WebView) recommend.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
