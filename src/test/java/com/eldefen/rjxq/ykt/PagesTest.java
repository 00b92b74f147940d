/*
 * Opens MoreActivity and ContentActivity with the same url, title and type extras, then calls
 * their JavaScript bridge objects directly to see what each call does. Depending on the call, the
 * result is a javascript: URL loaded into the page's WebView, an activity started with or without
 * a request code, a result set as the page finishes, a dialog, a permission request, or clipboard
 * and toast output. lastCall reads the last URL the WebView loaded, so it checks both the first
 * page load and every answer sent to the page. Storage permission is granted only in the tests
 * that must get past the permission check.
 */
package com.eldefen.rjxq.ykt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldefen.rjxq.ykt.net.H5Bean.LAndroidtoJs;
import com.eldefen.rjxq.ykt.net.H5Bean.MoreAndroidtoJs;
import com.eldefen.rjxq.ykt.view.ui.activity.ContentActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LoginActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.MoreActivity;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // the pages touch MyContext, which reads the backend's address once
        TestBackend.start();
    }

    /**
     * Every page gets the same url and type "2"; only the title varies, and it is null when a test
     * passes none. setup() takes the activity through create, start and resume before the bridge
     * is read.
     */
    private static <T extends Activity> T open(Class<T> page, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        intent.putExtra("url", "https://page.example/more");
        intent.putExtra("title", title);
        intent.putExtra("type", "2");
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.fragment_web)).getChildAt(0);
    }

    private static Object bridge(Activity page) {
        return shadowOf(web(page)).getJavascriptInterface("RJXQYKT_APP_JSSDK");
    }

    private static String lastCall(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    private static void grantStorage() {
        // Granted on the application, so the page's own permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pageGetsTheUserIdAndTheVersion() {
        MoreActivity more = open(MoreActivity.class, null);
        // The first load is the url extra, unchanged.
        assertEquals("https://page.example/more", lastCall(more));
        MoreAndroidtoJs js = (MoreAndroidtoJs) bridge(more);
        js.getCurrentLoginId();
        // No id is stored in this class, so the page receives an empty id.
        assertEquals("javascript:handleSetCurrentId('')", lastCall(more));
        js.getVersion();
        assertEquals("javascript:handleSetVersion('1.0')", lastCall(more));
    }

    @Test
    public void quitClearsTheUserAndAnswersOk() {
        MoreActivity more = open(MoreActivity.class, null);
        // The user is marked as logged in first, so the test shows that quit really clears the
        // login.
        SaveInfoUtil.setIsUserLogin(more, true);
        ((MoreAndroidtoJs) bridge(more)).quit();
        assertFalse(SaveInfoUtil.getIsUserLogin(more));
        assertTrue(SaveInfoUtil.getIsQuitState(more));
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
    }

    @Test
    public void loginStoresTheUrlAndOpensLoginForResult() {
        MoreActivity more = open(MoreActivity.class, null);
        ((MoreAndroidtoJs) bridge(more)).login("https://page.example/after");
        assertEquals("https://page.example/after", SaveInfoUtil.GetUrl(more));
        ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code is 4, and below the same value comes back as the result code.
        assertEquals(4, login.requestCode);
        // a login that went back without logging in closes the page too
        shadowOf(more).receiveResult(login.intent, 4, null);
        assertTrue(more.isFinishing());
    }

    @Test
    public void closeAnswersOkOnlyAfterALoginOrANewPhoto() {
        MoreActivity plain = open(MoreActivity.class, null);
        ((MoreAndroidtoJs) bridge(plain)).closeCurrentPage();
        assertTrue(plain.isFinishing());
        // A page closed with nothing changed leaves the result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());

        MoreActivity more = open(MoreActivity.class, null);
        MoreAndroidtoJs js = (MoreAndroidtoJs) bridge(more);
        js.login("https://page.example/after");
        shadowOf(more).receiveResult(shadowOf(more).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // A successful login keeps the page open; closing it afterwards answers RESULT_OK.
        assertFalse(more.isFinishing());
        js.closeCurrentPage();
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
    }

    @Test
    public void linksOpenTheirPages() {
        MoreActivity more = open(MoreActivity.class, null);
        MoreAndroidtoJs js = (MoreAndroidtoJs) bridge(more);
        js.openPrivacy();
        assertEquals("隐私声明", shadowOf(more).getNextStartedActivity().getStringExtra("title"));
        // No id is stored, yet last argument "1" opens ContentActivity directly, unlike the home
        // page's bridge, which sends such a call to login.
        js.jumpPage("https://page.example/x", "X", "2", "1");
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://page.example/x", page.getStringExtra("url"));
        js.CallPhone("12345");
        assertEquals("tel:12345", shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void genderDialogAnswersTheChoice() {
        MoreActivity more = open(MoreActivity.class, null);
        MoreAndroidtoJs js = (MoreAndroidtoJs) bridge(more);
        // The gender dialog reuses the photo dialog's button ids: the camera button answers '0',
        // the choose-image button '1', and either one closes the dialog.
        js.setGender();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_open_camera).performClick();
        assertEquals("javascript:handleSetGender('0')", lastCall(more));
        assertFalse(dialog.isShowing());
        js.setGender();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        assertEquals("javascript:handleSetGender('1')", lastCall(more));
    }

    @Test
    public void withoutStoragePermissionTheDialogAsksForIt() {
        MoreActivity more = open(MoreActivity.class, null);
        ((MoreAndroidtoJs) bridge(more)).openCameraAlbum();
        // Without the storage permission, no dialog appears; the permission is requested instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(more).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void changeHeadSendsThePickedPhotoBackAsBase64() throws Exception {
        grantStorage();
        MoreActivity more = open(MoreActivity.class, null);
        ((MoreAndroidtoJs) bridge(more)).changeHead();
        // The choose-image button starts an ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        Intent pick = shadowOf(more).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3});
        shadowOf(more).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The expected answer is built from the file's own bytes, so the page must receive the
        // whole file Base64-encoded and nothing else.
        assertEquals("javascript:handleSetPhoto('" + Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())) + "')", lastCall(more));
    }

    @Test
    public void cameraIsAskedForAPhoto() {
        grantStorage();
        MoreActivity more = open(MoreActivity.class, null);
        ((MoreAndroidtoJs) bridge(more)).openCamera();
        ShadowActivity.IntentForResult camera = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for a result with request code 1.
        assertEquals(1, camera.requestCode);
    }

    @Test
    public void shareCopyPutsTheLinkOnTheClipboardAndShareReportsWeChatMissing() {
        MoreActivity more = open(MoreActivity.class, null);
        MoreAndroidtoJs js = (MoreAndroidtoJs) bridge(more);
        // The surrounding spaces are trimmed before the text is copied.
        js.shareCopy(" https://page.example/share ");
        ClipboardManager clipboard = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://page.example/share", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        js.shareFriend("标题", "内容", "https://page.example/share");
        // No such client is installed under Robolectric, so sharing shows the not-installed toast.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentPageShowsChangesItsTitleAndClosesOnBack() {
        ContentActivity content = open(ContentActivity.class, "服务协议");
        TextView title = content.findViewById(R.id.tv_title);
        // ContentActivity shows its title bar and takes the title extra as its text.
        assertEquals(View.VISIBLE, content.findViewById(R.id.title_bar).getVisibility());
        assertEquals("服务协议", title.getText().toString());
        LAndroidtoJs js = (LAndroidtoJs) bridge(content);
        // changeTitle sets the title bar's text directly.
        js.changeTitle("新标题");
        assertEquals("新标题", title.getText().toString());
        // This page's bridge takes three arguments and opens another ContentActivity with the
        // given title.
        js.jumpPage("https://page.example/next", "下一页", "2");
        Intent next = shadowOf(content).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("下一页", next.getStringExtra("title"));
        content.findViewById(R.id.go_back).performClick();
        assertTrue(content.isFinishing());
    }

    @Test
    public void onlyTheBackKeyClosesThePage() {
        MoreActivity more = open(MoreActivity.class, null);
        // Any key other than back leaves the page open.
        more.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(more.isFinishing());
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(more.isFinishing());
    }

    @Test
    public void pageWithoutHeaderHidesTheTitleBar() {
        MoreActivity more = open(MoreActivity.class, "unused");
        // MoreActivity hides its title bar even when a title extra is given.
        assertEquals(View.GONE, more.findViewById(R.id.title_bar).getVisibility());
    }
}
