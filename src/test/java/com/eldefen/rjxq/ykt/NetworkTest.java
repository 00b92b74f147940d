/*
 * Exercises the networking layer against the local test backend in three ways: ComApi calls run
 * synchronously with execute(), the upload utility's listener path, and presenters whose outcomes
 * return through a view interface or a Handler. canned(status, body) makes the backend give a
 * fixed reply, and the @After reset with nulls restores its real answers. Asynchronous outcomes
 * are collected into lists by the callbacks, and TestBackend.await waits for a condition on those
 * lists.
 */
package com.eldefen.rjxq.ykt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.net.bean.UpLoadBean;
import com.eldefen.rjxq.ykt.net.bean.UserModel;
import com.eldefen.rjxq.ykt.presenter.CurrentPubkeyPresent;
import com.eldefen.rjxq.ykt.presenter.RegisterPresent;
import com.eldefen.rjxq.ykt.view.ui.impl.ImRegisterActivity;
import com.eldefen.rjxq.ykt.view.utils.RSAEncrypt;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.UpLoadImageAndVideoUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * SaveInfoUtil reads and writes the session through this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @After
    public void realAnswers() {
        TestBackend.canned(null, null);
    }

    @Test
    public void sessionCookieFromLoginGoesOutWithTheNextRequest() throws Exception {
        // Registers the user with the backend first so that the login below can succeed.
        TestBackend.register("13900000001", "secret1");
        // The password is encrypted with this fetched key before login, so the key must come
        // first.
        String key = ComApi.getInstance().doGetPubkey().execute().body().getData().toString();
        assertEquals("", SaveInfoUtil.getSessionId(context));

        UserModel user = ComApi.getInstance().doLogin("13900000001", RSAEncrypt.base64Encrypted("secret1", key)).execute().body();
        assertEquals(0, user.getCode());
        String session = SaveInfoUtil.getSessionId(context);
        // The stored session is the whole cookie pair, name included, not just its value.
        assertTrue(session, session.matches("SESSION=[-0-9a-f]+"));

        ComApi.getInstance().doGetConfig().execute();
        // The next request sends exactly the stored string as its cookie; cookies holds one entry
        // per request, newest last.
        assertEquals(session, TestBackend.cookies.get(TestBackend.cookies.size() - 1));
    }

    @Test
    public void uploadOneTellsItsListenerOnceOrShowsTheRefusal() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        final List<String> outcomes = new ArrayList<>();
        UpLoadImageAndVideoUtil util = new UpLoadImageAndVideoUtil();
        // The success callback throws on purpose. The final outcomes list shows that this does not
        // also trigger onUploadFaided, so each upload reaches its listener only once.
        util.setOnUploadFinishListener(new UpLoadImageAndVideoUtil.OnUploadFinishListener() {
            @Override
            public void onUploadSuccess(boolean isVideo, UpLoadBean file) {
                outcomes.add("uploaded " + file.getCode());
                throw new IllegalStateException("the page that asked is gone");
            }

            @Override
            public void onUploadFaided() {
                outcomes.add("failed");
            }
        });
        int asked = TestBackend.paths.size();
        util.uploadOne(photo, "img", false);
        TestBackend.await(() -> outcomes.size() == 1);
        assertArrayEquals(bytes, Files.readAllBytes(TestBackend.uploads.resolve("img").resolve(photo.getName())));

        // An HTTP 200 whose body carries code 1 counts as a refusal: its msg is shown as a toast
        // and the listener gets onUploadFaided.
        TestBackend.canned(200, "{\"code\":1,\"msg\":\"文件过大\"}");
        util.uploadOne(photo, "img", false);
        TestBackend.await(() -> "文件过大".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("uploaded 200", "failed"), outcomes);
        // Exactly one request per uploadOne call, so neither outcome triggers a retry.
        assertEquals(asked + 2, TestBackend.paths.size());
    }

    @Test
    public void presenterOutcomesReachTheirCallbacks() throws Exception {
        final List<String> answers = new ArrayList<>();
        // Only doStartCodeIntent records anything; the other callbacks are not expected here.
        RegisterPresent presenter = new RegisterPresent(new ImRegisterActivity() {
            public void startIntent() { }
            public void doStartCodeIntent(String type, String msg) {
                answers.add(type + ":" + msg);
            }
            public void doStartTokenErroeIntent(String errorInfo) { }
            public void startMainIntent(UserModel.Data data) { }
            public void startErrorIntent() { }
        });
        TestBackend.register("13900000002", "secret2");

        // A new number answers type 0 with the backend's message; an already registered one
        // answers type 1.
        presenter.doGetCode(null, "13900000003");
        TestBackend.await(() -> answers.size() == 1);
        assertEquals("0:验证码已发送", answers.get(0));

        presenter.doGetCode(null, "13900000002");
        TestBackend.await(() -> answers.size() == 2);
        assertEquals("1:该手机号已注册", answers.get(1));

        // A 500 answer gives type 2 with an empty message and shows the serve_failed toast.
        TestBackend.canned(500, "boom");
        presenter.doGetCode(null, "13900000004");
        TestBackend.await(() -> answers.size() == 3);
        assertEquals("2:", answers.get(2));
        assertEquals(context.getString(R.string.serve_failed), ShadowToast.getTextOfLatestToast());

        // A canned status 0 gives the same type 2 answer; only the donet_failed toast tells it
        // apart from the 500 case.
        TestBackend.canned(0, "");
        presenter.doGetCode(null, "13900000004");
        TestBackend.await(() -> answers.size() == 4);
        assertEquals("2:", answers.get(3));
        assertEquals(context.getString(R.string.donet_failed), ShadowToast.getTextOfLatestToast());

        // The canned reply is still active because it is reset only in @After, so the pubkey
        // request also gets it and answers through the Handler with what 135 and an empty obj.
        new CurrentPubkeyPresent(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what + ":" + msg.obj);
            }
        }).doGetPubkey();
        TestBackend.await(() -> answers.size() == 5);
        assertEquals("135:", answers.get(4));
    }
}
