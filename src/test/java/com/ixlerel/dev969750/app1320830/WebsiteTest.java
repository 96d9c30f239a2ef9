/*
 * Tests the website screen, a WebView over pages shipped in the assets folder. Each test gets a
 * freshly set-up activity from the fields. It then calls the WebViewClient, WebChromeClient or
 * DownloadListener that the screen installed, as the WebView would, and checks the intents,
 * toasts, dialogs and loads that follow. The areas covered are the start page and restore, link
 * routing by scheme, load errors with retry, refresh progress, Back, geolocation prompts and
 * downloads.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    private static final String PAGES = "file:///android_asset/Website_1621084661_b79ac0f85e/";

    /**
     * JUnit makes a new instance for each test method, so every test gets its own started screen,
     * WebView and client.
     */
    private final ActivityController<Website_1621084661_b79ac0f85e> controller =
            Robolectric.buildActivity(Website_1621084661_b79ac0f85e.class).setup();
    private final Website_1621084661_b79ac0f85e website = controller.get();
    private final WebView webView = (WebView) website.findViewById(R.id.webView1);
    /**
     * The client the screen set on its WebView; tests call its callbacks directly instead of
     * loading real pages.
     */
    private final WebViewClient client = shadowOf(webView).getWebViewClient();

    @Test
    public void loadsTheShippedStartPageOrTheNavigationPageOrTheSavedState() throws Exception {
        String start = shadowOf(webView).getLastLoadedUrl();
        assertEquals(PAGES + "index.html", start);
        // Stripping the asset prefix turns the URL into an asset path, proving the start page is
        // packaged and not empty.
        assertTrue(Galleries.assetBytes(start.substring("file:///android_asset/".length())).length > 0);

        // The extra names a page relative to the pages folder, and its leading slash must not
        // double in the loaded URL.
        Intent about = new Intent().putExtra("com.ixlerel.dev969750.app1320830.NAVIGATION_PAGE", "/about.html");
        Website_1621084661_b79ac0f85e detail =
                Robolectric.buildActivity(Website_1621084661_b79ac0f85e.class, about).setup().get();
        assertEquals(PAGES + "about.html",
                shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());

        // The history entry gives the WebView state to save; after recreate, the restored view
        // must come back on that page, not on the start page.
        shadowOf(webView).pushEntryToHistory(PAGES + "about.html");
        controller.recreate();
        WebView restored = (WebView) controller.get().findViewById(R.id.webView1);
        assertEquals(PAGES + "about.html", restored.getUrl());
        assertEquals(PAGES + "about.html", shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void routesEachKindOfLink() {
        // Phone links arrive with dashes removed and %23 decoded to #, and the other schemes pass
        // through unchanged. sms and smsto open with SENDTO, and the rest with VIEW or DIAL.
        String[][] links = {
                // link, action started, data handed over, as its receiver reads it
                {"tel:+1-555-010-0100", Intent.ACTION_DIAL, "tel:+15550100100"},
                {"tel:+1-555-010-0199,,2%23", Intent.ACTION_DIAL, "tel:+15550100199,,2#"},
                {"sms:+15550100100", Intent.ACTION_SENDTO, "sms:+15550100100"},
                {"smsto:+15550100100", Intent.ACTION_SENDTO, "smsto:+15550100100"},
                {"mailto:info@example.com", Intent.ACTION_VIEW, "mailto:info@example.com"},
                {"geo:0,0?q=Main+Street", Intent.ACTION_VIEW, "geo:0,0?q=Main+Street"},
                {"market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x"},
                {"vnd.youtube:abc123", Intent.ACTION_VIEW, "vnd.youtube:abc123"},
        };
        for (String[] link : links) {
            assertTrue(link[0], client.shouldOverrideUrlLoading(webView, link[0]));
            Intent started = shadowOf(website).getNextStartedActivity();
            assertEquals(link[0], link[1], started.getAction());
            // The scheme-specific part comes back decoded, so this compares the text as the
            // receiving app reads it.
            assertEquals(link[0], link[2], started.getScheme() + ":" + started.getData().getSchemeSpecificPart());
        }

        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Photogallery_1620131447_f8a7fa9816"));
        assertEquals(Photogallery_1620131447_f8a7fa9816.class.getName(),
                shadowOf(website).getNextStartedActivity().getComponent().getClassName());

        // Returning false lets the WebView load the URL itself, both for shipped pages and for web
        // links, and neither may start an activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, PAGES + "about.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertNull(shadowOf(website).getNextStartedActivity());
    }

    @Test
    public void aLinkNoAppTakesShowsItsToast() {
        // With activity checking on, an intent no app matches fails to start, so each scheme's
        // fallback toast must show.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[][] links = {
                {"tel:123", "No dialer available"},
                {"sms:123", "No app found to open the link"},
                {"mailto:a@example.com", "No email client configured"},
                {"geo:0,0", "No app found to open the map location"},
                {"market://details?id=x", "No app found to open the store link"},
                {"vnd.youtube:abc123", "No app found to open the link"},
                {"andromo://NoSuchScreen", "Failed to open andromo://NoSuchScreen"},
        };
        for (String[] link : links) {
            // Every link is still consumed, even when nothing can open it; an unknown screen's
            // toast quotes its own link.
            assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
            assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aPageLoadErrorOffersRetry() {
        String page = PAGES + "about.html";
        // After a page starts, an error for another URL such as an image must not raise the
        // dialog; only an error for that page does.
        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/x.png");
        assertNull(ShadowDialog.getLatestDialog());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        // The failed page is replaced with about:blank before the dialog shows.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection", ((TextView) dialog.findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button reloads the page that failed; idling the main looper lets the
        // click's work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and leaves about:blank loaded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsTheCurrentPageWithProgressWhileLoading() {
        // Pending main-looper work from setup runs first, so the screen's menu is in place before
        // the page callbacks use refreshItem.
        shadowOf(Looper.getMainLooper()).idle();
        String page = PAGES + "about.html";
        client.onPageStarted(webView, page, null);
        // While a page loads, the refresh item's action view is expanded to show progress, and
        // finishing the page collapses it.
        assertTrue(website.refreshItem.isActionViewExpanded());
        client.onPageFinished(webView, page);
        assertFalse(website.refreshItem.isActionViewExpanded());

        // Loading about:blank first proves that refresh reloads the page last started, not
        // whatever the WebView holds now.
        webView.loadUrl("about:blank");
        shadowOf(website).clickMenuItem(R.id.refresh);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheHistoryFirst() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // With history to go back to, Back is consumed and goes back one page.
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // Without history, Back is not turned into another goBack.
        website.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // Once the page's renderer is gone, Back leaves the screen.
        shadowOf(webView).setCanGoBack(true);
        client.onRenderProcessGone(webView, null);
        // Down and up are both sent because the default Activity handling of Back acts on the up
        // event.
        website.dispatchKeyEvent(back);
        website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(website.isFinishing());
    }

    @Test
    public void aPageAskingForTheLocationIsAnsweredNo() {
        final List<Object> answer = new ArrayList<>();
        // The callback records origin and then the allow flag, and retain is not checked.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answer.add(origin);
                        answer.add(allow);
                    }
                });
        assertEquals("https://example.com", answer.get(0));
        assertEquals(false, answer.get(1));
    }

    @Test
    public void aDownloadGoesToAViewerOfItsTypeOrToTheUrlsApp() {
        String url = "https://example.com/file.pdf";
        // The empty content disposition and the length are arbitrary. With activity checking off,
        // every intent resolves, so the typed intent is the one started.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent view = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals("application/pdf", view.getType());

        // Only an app for the bare URL is there: the download goes to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(website.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(website.getPackageManager()).addIntentFilterForActivity(browser, links);
        // Now only the added browser matches: it takes https VIEW intents with no type, so the
        // screen must fall back to the bare URL and drop the type.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        view = shadowOf(website).getNextStartedActivity();
        assertEquals(url, view.getDataString());
        assertNull(view.getType());
    }
}
