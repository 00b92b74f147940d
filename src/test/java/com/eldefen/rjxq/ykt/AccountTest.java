package com.eldefen.rjxq.ykt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.eldefen.rjxq.ykt.view.ui.activity.ForGetPwdActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.L2MainActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LoginActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.RegisterActivity;
import com.eldefen.rjxq.ykt.view.utils.RSAEncrypt;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** the screen fetches the public key when it opens */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        if (screen == LoginActivity.class) {
            TestBackend.await(() -> !SaveInfoUtil.getPubkey(activity).isEmpty());
        } else {
            SaveInfoUtil.setPubkey(activity, TestBackend.publicKey());
        }
        return activity;
    }

    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username_id, phone);
        type(login, R.id.et_password_id, password);
        click(login, R.id.bt_login_id);
        return login;
    }

    /** asks for a code, then fills in the code that was sent and the two passwords */
    private static void fillWithSentCode(Activity screen, String phone, String password, String again) {
        type(screen, R.id.cphone_edit, phone);
        click(screen, R.id.btn_code);
        awaitToast("验证码已发送");
        type(screen, R.id.ccode_edit, TestBackend.server.codes.get(phone));
        type(screen, R.id.new_pwd_edit, password);
        type(screen, R.id.rnew_pwd_edit, again);
    }

    private static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithTheRightPasswordStoresTheUser() throws Exception {
        TestBackend.register("13700000001", "pass1");
        LoginActivity login = logIn("13700000001", " pass1 ");
        TestBackend.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13700000001", SaveInfoUtil.getPhoneNumber(login));
        assertFalse(SaveInfoUtil.getID(login).isEmpty());
        assertTrue(SaveInfoUtil.getIsUserLogin(login));
        assertTrue(TestBackend.paths.contains("/webapp/api/login?username=13700000001"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndReArmsTheButton() throws Exception {
        TestBackend.register("13700000002", "pass2");
        LoginActivity login = logIn("13700000002", "wrong");
        assertFalse(login.findViewById(R.id.bt_login_id).hasOnClickListeners());
        awaitToast("用户名或密码错误");
        assertTrue(login.findViewById(R.id.bt_login_id).hasOnClickListeners());
        assertFalse(login.isFinishing());
        assertFalse(SaveInfoUtil.getIsUserLogin(login));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = open(LoginActivity.class);
        int requests = TestBackend.paths.size();
        type(login, R.id.et_username_id, "13700000003");
        type(login, R.id.et_password_id, "   ");
        click(login, R.id.bt_login_id);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, TestBackend.paths.size());
        assertTrue(login.findViewById(R.id.bt_login_id).hasOnClickListeners());
    }

    @Test
    public void loginLinksOpenTheirScreens() {
        LoginActivity login = open(LoginActivity.class);
        String[] opened = new String[5];
        int[] links = {R.id.register_tv, R.id.forpwd_tv, R.id.tv_fwxy, R.id.tv_yssm, R.id.wechat_button};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            Intent intent = shadowOf(login).getNextStartedActivity();
            opened[i] = intent.getComponent() != null ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("title") : intent.getDataString();
        }
        assertArrayEquals(new String[]{".view.ui.activity.RegisterActivity null", ".view.ui.activity.ForGetPwdActivity null",
                ".view.ui.activity.ContentActivity 服务协议", ".view.ui.activity.ContentActivity 隐私声明", "tel:10086"}, opened);
    }

    @Test
    public void codeButtonCountsDown() {
        RegisterActivity register = open(RegisterActivity.class);
        Button code = register.findViewById(R.id.btn_code);
        type(register, R.id.cphone_edit, "13700000004");
        click(register, R.id.btn_code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(code.getText().toString(), code.getText().toString().endsWith("秒后重新发送"));
        assertFalse(code.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", code.getText().toString());
        assertTrue(code.isClickable());
    }

    @Test
    public void registerTakesTheCodeSentAndOpensTheMainScreen() {
        RegisterActivity register = open(RegisterActivity.class);
        fillWithSentCode(register, "13700000005", "pass5", "pass6");
        click(register, R.id.btn_save);
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.rnew_pwd_edit, "pass5");
        click(register, R.id.btn_save);
        TestBackend.await(register::isFinishing);
        assertEquals(L2MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13700000005", SaveInfoUtil.getPhoneNumber(register));
        assertTrue(SaveInfoUtil.getIsUserLogin(register));
    }

    @Test
    public void registerWithAWrongCodeShowsTheServersMessage() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.cphone_edit, "13700000006");
        type(register, R.id.ccode_edit, "000000x");
        type(register, R.id.new_pwd_edit, "pass6");
        type(register, R.id.rnew_pwd_edit, "pass6");
        click(register, R.id.btn_save);
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
        assertFalse(SaveInfoUtil.getIsUserLogin(register));
    }

    @Test
    public void passwordResetWithTheRightCodeClosesTheScreen() throws Exception {
        TestBackend.register("13700000007", "old7");
        ForGetPwdActivity reset = open(ForGetPwdActivity.class);
        fillWithSentCode(reset, "13700000007", "new7", "new7");
        click(reset, R.id.btn_save);
        TestBackend.await(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = logIn("13700000007", "new7");
        TestBackend.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void rsaOutputDecryptsWithTheMatchingPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String encrypted = RSAEncrypt.base64Encrypted("密码 pass", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        assertEquals("密码 pass", new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));
        // before the key has come
        assertNull(RSAEncrypt.base64Encrypted("pass", ""));
    }
}
