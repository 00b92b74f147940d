/*
 * Drives the main activity under Robolectric against the local test backend and checks four
 * things: its three tab pages, the JavaScript bridge each page's WebView exposes, the file chooser
 * of the pages' chrome client, and the update dialog that the config request can raise. The
 * backend starts once for the class. Its config is put back after every test, so only the two
 * update tests see a newer version. The helpers narrow down step by step: the one visible page
 * inside main_content, then its title, then its WebView, then the bridge registered on that
 * WebView. Login is faked by writing an id straight into the userInfo preferences, and the bridges
 * react to it on their next call.
 */
package com.eldefen.rjxq.ykt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldefen.rjxq.ykt.net.H5Bean.LifeAndroidJs;
import com.eldefen.rjxq.ykt.net.H5Bean.MainAndroidJs;
import com.eldefen.rjxq.ykt.net.H5Bean.MeAndroidJs;
import com.eldefen.rjxq.ykt.view.ui.activity.ContentActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.L2MainActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LoginActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.MoreActivity;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.WebViewUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The backend keeps running for the whole class; the tests here change only its config and
     * never restart it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    /**
     * Without this reset, a test that raises the version would leave the update dialog waiting for
     * later tests; (1, 0) is the config under which sameVersionOffersNothing sees no dialog.
     */
    @After
    public void sameVersion() throws Exception {
        TestBackend.setConfig(1, 0);
    }

    /**
     * Enforces that at most one child of main_content is visible, failing as soon as a second one
     * is. It returns null when none is visible, which the callers then dereference.
     */
    private static View shownPage(Activity main) {
        ViewGroup content = main.findViewById(R.id.main_content);
        View shown = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("one page shows at a time", shown);
                shown = content.getChildAt(i);
            }
        }
        return shown;
    }

    private static String shownTitle(Activity main) {
        return ((TextView) shownPage(main).findViewById(R.id.tv_title)).getText().toString();
    }

    private static WebView shownWeb(Activity main) {
        // Takes child 0 of the fragment_web container, so this depends on the page's WebView being
        // that container's first child.
        return (WebView) ((ViewGroup) shownPage(main).findViewById(R.id.fragment_web)).getChildAt(0);
    }

    private static Object bridge(Activity main) {
        // The name must match the one the page registers its bridge under; a different name
        // returns null and the casts in the tests then fail.
        return shadowOf(shownWeb(main)).getJavascriptInterface("RJXQYKT_APP_JSSDK");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work that the click posted to the main looper, so assertions see the switched
        // page or the started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void storeUserId(String id) {
        // commit() writes synchronously, so the very next bridge call already sees the stored id.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("id", id).commit();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tabsSwitchBetweenTheThreePages() {
        // With no stored id, the home page loads with userId=-1.
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        assertEquals("城市服务", shownTitle(main));
        assertEquals("https://app-host.example/app/home/v2?userId=-1", shadowOf(shownWeb(main)).getLastLoadedUrl());
        click(main, R.id.tab_life);
        assertEquals("生活服务", shownTitle(main));
        assertTrue(main.findViewById(R.id.tab_life).isSelected());
        assertFalse(main.findViewById(R.id.tab_main).isSelected());
        click(main, R.id.tab_me);
        assertEquals("我的", shownTitle(main));
        click(main, R.id.tab_main);
        assertEquals("城市服务", shownTitle(main));
        // Switching tabs only changes visibility; all three pages stay as children.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_content)).getChildCount());
    }

    @Test
    public void homeBridgeRoutesJumpPageByLoginAndFlag() {
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        MainAndroidJs js = (MainAndroidJs) bridge(main);

        // No id is stored yet, so a call whose last argument is "1" opens LoginActivity instead of
        // the page.
        js.jumpPage("https://page.example/a", "A", "2", "1");
        assertOpens(LoginActivity.class, shadow.getNextStartedActivity());

        storeUserId("42");
        // With id 42 stored, third argument "1" opens MoreActivity and passes the url along.
        js.jumpPage("https://page.example/a", "A", "1", "1");
        Intent more = shadow.getNextStartedActivity();
        assertOpens(MoreActivity.class, more);
        assertEquals("https://page.example/a", more.getStringExtra("url"));

        // Third argument "2" with last argument "0" opens ContentActivity and forwards the title
        // and type.
        js.jumpPage("https://page.example/b", "B", "2", "0");
        Intent content = shadow.getNextStartedActivity();
        assertOpens(ContentActivity.class, content);
        assertEquals("B", content.getStringExtra("title"));
        assertEquals("2", content.getStringExtra("type"));

        // An empty url starts nothing. getNextStartedActivity consumes each intent it returns, so
        // the earlier calls have already drained the queue and this null is not a leftover.
        js.jumpPage("", "C", "2", "0");
        assertNull(shadow.getNextStartedActivity());

        js.CallPhone("10000");
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000", dial.getDataString());
    }

    @Test
    public void homeLoginReloadsThePageWithTheNewUserAfterASuccessfulLogin() {
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        WebView web = shownWeb(main);
        MainAndroidJs js = (MainAndroidJs) bridge(main);

        // login stores the return url before starting LoginActivity for a result.
        js.login("https://page.example/after-login");
        assertEquals("https://page.example/after-login", SaveInfoUtil.GetUrl(main));
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertOpens(LoginActivity.class, login);

        // a cancelled login leaves the page as it is
        storeUserId("42");
        // The stored id is 42 here, yet the URL still carries userId=-1. The reload therefore
        // depends on a RESULT_OK answer, not on the stored id alone.
        shadowOf(main).receiveResult(login, 4, null);
        assertEquals("https://app-host.example/app/home/v2?userId=-1", shadowOf(web).getLastLoadedUrl());

        js.login("");
        // After RESULT_OK, the home page reloads with the id read at that moment: userId=42.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("https://app-host.example/app/home/v2?userId=42", shadowOf(web).getLastLoadedUrl());

        // The answer reaches the page as a javascript: URL loaded into the same WebView.
        js.getCurrentLoginId();
        assertEquals("javascript:handleSetCurrentId('42')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void messageIconOpensLoginOrTheMessageCentre() {
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        // With no id stored, the title bar's right icon asks LoginActivity for a result.
        click(main, R.id.title_bar_right_menu);
        assertOpens(LoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);

        storeUserId("42");
        click(main, R.id.title_bar_right_menu);
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertOpens(ContentActivity.class, messages);
        assertEquals("消息中心", messages.getStringExtra("title"));
    }

    @Test
    public void lifeAndMineBridgesRouteTheirOwnWay() {
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        click(main, R.id.tab_life);
        // the life page opens login without asking for its result
        ((LifeAndroidJs) bridge(main)).jumpPage("https://page.example/a", "A", "2", "1");
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertOpens(LoginActivity.class, login.intent);
        // -1 is the request code recorded for a plain startActivity, which is how this tells it
        // apart from a start for a result.
        assertEquals(-1, login.requestCode);

        click(main, R.id.tab_me);
        WebView mine = shownWeb(main);
        // Each page has its own WebView and start URL; the mine page also begins with userId=-1.
        assertEquals("https://app-host.example/app/mine/v2?userId=-1", shadowOf(mine).getLastLoadedUrl());
        // the mine page opens a page without header for its result, and reloads when it answers OK
        ((MeAndroidJs) bridge(main)).jumpPage("https://page.example/a", "A", "1", "0");
        Intent more = shadowOf(main).getNextStartedActivityForResult().intent;
        assertOpens(MoreActivity.class, more);
        shadowOf(main).receiveResult(more, Activity.RESULT_OK, new Intent());
        // The reload after OK loads the mine URL with no userId query at all, unlike the home
        // page's reload.
        assertEquals("https://app-host.example/app/mine/v2", shadowOf(mine).getLastLoadedUrl());
    }

    @Test
    public void pageFileInputGetsThePickedFile() {
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        WebView web = shownWeb(main);
        // The page's chrome client is the app's own class, so it can be cast and its chooser
        // called directly with answers::add as the callback.
        WebViewUtils.ReWebChomeClient chrome = (WebViewUtils.ReWebChomeClient) shadowOf(web).getWebChromeClient();
        List<Object> answers = new ArrayList<>();

        // Returning true means the client has taken the request and will answer the callback
        // itself.
        assertTrue(chrome.onShowFileChooser(web, answers::add, null));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("*/*", pick.intent.getType());
        assertTrue(pick.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        Uri file = Uri.parse("content://files/1");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        // A picked file comes back as a one-element Uri array.
        assertArrayEquals(new Uri[]{file}, (Uri[]) answers.get(0));

        chrome.onShowFileChooser(web, answers::add, null);
        // A cancelled pick still answers, with an empty array rather than no answer at all; that
        // answer is answers.get(1).
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((Uri[]) answers.get(1)).length);

        // the older platforms' form takes the page's type and answers one Uri
        chrome.openFileChooser(answers::add, "image/*");
        pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, answers.get(2));
        // Each of the three chooser calls answered exactly once.
        assertEquals(3, answers.size());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // A version of 2 with the forced flag 0: newer than the app, not forced.
        TestBackend.setConfig(2, 0);
        Activity main = Robolectric.buildActivity(L2MainActivity.class).setup().get();
        // The config request runs off the main thread, so the test waits until the dialog exists
        // before reading it.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本说明", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        // The positive button opens the download URL with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://app.example/download/ykt.apk", open.getDataString());
    }

    @Test
    public void forcedUpdateLeavesNoWayButTheUpdate() throws Exception {
        TestBackend.setConfig(2, 1);
        Robolectric.buildActivity(L2MainActivity.class).setup();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // A forced update shows the dialog with no negative button and no way to cancel it.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        // Paths is shared across the class, so only requests made after this index count as this
        // test's.
        int asked = TestBackend.paths.size();
        Robolectric.buildActivity(L2MainActivity.class).setup();
        // Seeing the request only proves it was sent. The idle loop below gives its answer about
        // 500 ms to post a dialog, so the null check cannot pass merely because the answer hadn't
        // arrived yet.
        TestBackend.await(() -> TestBackend.paths.subList(asked, TestBackend.paths.size()).contains("/getConfig/app"));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
