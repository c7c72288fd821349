/*
 * Robolectric tests of start-up and sign-in: the welcome page, login form checks, the server's
 * password check, the btn_login_wechat and look-around entries, registration and password reset
 * with SMS codes, restarting with a saved session, retrying while the backend is down, and a
 * stored version change. setUp launches LaunchActivity and taps btn_positive. start() then leaves
 * the welcome page if it is still in front.
 */
package cn.net.cyratix.study.units.portal;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.cyratix.study.AppDriver;
import cn.net.cyratix.study.LaunchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    private AppDriver app;

    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.server();
        // Taps the positive button shown at launch, then pumps 1000 ms for start-up to move on.
        app = new AppDriver().launch(LaunchActivity.class).click("btn_positive").pump(1000);
    }

    /** Leaves the welcome page by its start button when it is still on top (the start-up may have opened the login already). */
    private AppDriver start() {
        // Both checks are needed because StartupActivity also has btn_reload, and tapping it there
        // would retry start-up instead of leaving the welcome page.
        return app.find("btn_reload") != null && page().equals("StartupFirstActivity") ? app.click("btn_reload").pump(500) : app;
    }

    private String page() {
        return app.top().getClass().getSimpleName();
    }

    private void login(String mobile, String password) {
        // The 1500 ms pump lets the server's reply decide which page ends up on top.
        app.type("et_phone", mobile).type("et_password", password).click("btn_login").pump(1500);
    }

    @Test
    public void welcomeOpensLoginWhereTheServerChecksThePassword() {
        start();
        assertEquals("LoginActivity", page());
        login("13800000001", "111111");
        assertTrue(app.screen().contains("手机号或密码错误"));
        assertEquals("LoginActivity", page());
        login("13800000001", "123456");
        assertEquals("MainPage", page());
    }

    @Test
    public void loginNeedsAnElevenDigitMobileAndSixCharacterPassword() {
        start();
        // A 10-digit mobile number or a 5-character password keeps login disabled, while 11 digits
        // and 6 characters enable it.
        app.type("et_phone", "1380000000").type("et_password", "123456");
        assertFalse(app.find("btn_login").isEnabled());
        app.type("et_phone", "13800000001").type("et_password", "12345");
        assertFalse(app.find("btn_login").isEnabled());
        app.type("et_password", "123456");
        assertTrue(app.find("btn_login").isEnabled());
    }

    @Test
    public void wechatAndTheTitleBarsLookAroundActionSignIn() {
        start().click("btn_login_wechat").pump(1500);
        assertEquals("MainPage", page());
        app.closePopup().restart().pump(1500);
        assertEquals("the WeChat session is kept", "MainPage", page());
        // The portal's look-around entry also leads to MainPage.
        app.cmd("openUnit://portal").click("随便看看").pump(1500);
        assertEquals("MainPage", page());
    }

    @Test
    public void registeredUserLogsInAndResetPasswordReplacesTheOldOne() {
        start().click("btn_register");
        app.type("et_phone", "13900000007").click("btn_security_code");
        // smsCode() returns the code the server issued for that purpose and number, so typing it
        // passes the check.
        app.type("et_security_code", AppDriver.server().smsCode("register", "13900000007"));
        app.type("et_password", "abcdef").click("btn_submit").pump(1500);
        assertEquals("MainPage", page());
        app.closePopup();

        app.cmd("openUnit://portal").click("btn_reset_password");
        app.type("et_phone", "13900000007").click("btn_security_code");
        app.type("et_security_code", AppDriver.server().smsCode("reset", "13900000007"));
        app.type("et_password", "ghijkl").click("btn_submit");
        assertEquals("LoginActivity", page());
        // After the reset the old password is refused and only the new one signs in.
        login("13900000007", "abcdef");
        assertEquals("LoginActivity", page());
        login("13900000007", "ghijkl");
        assertEquals("MainPage", page());
    }

    @Test
    public void restartWithASessionSkipsTheWelcomeAndRetriesWhenTheBackendIsDown() throws Exception {
        start();
        login("13800000002", "654321");
        app.closePopup().restart().pump(1500);
        assertEquals("MainPage", page());

        // setUp(false) makes the backend unreachable. The finally block brings it back even when
        // an assert fails, so the reload below and later tests run against a working server.
        AppDriver.server().setUp(false);
        try {
            app.restart().pump(1500);
            assertEquals("StartupActivity", page());
            assertTrue(app.find("btn_reload").isShown());
        } finally {
            AppDriver.server().setUp(true);
        }
        app.click("btn_reload").pump(1500);
        assertEquals("MainPage", page());
    }

    @Test
    public void aNewVersionShowsTheWelcomeAgain() {
        start();
        login("13800000001", "123456");
        app.closePopup();
        // commit() stores versionCode 1 before the restart reads it, and the welcome page shows
        // again.
        RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE).edit().putInt("versionCode", 1).commit();
        app.restart().pump(1500);
        assertEquals("StartupFirstActivity", page());
    }
}
