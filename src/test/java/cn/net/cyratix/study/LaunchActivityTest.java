/*
 * Tests the launch screen's privacy agreement. On a first run the dialog shows and Dp's static
 * instance stays null until the user agrees. Agreeing stores "hasHint" in the "365sz" preferences,
 * creates that instance and lands on the startup unit. A stored flag skips the dialog, and
 * cancelling leaves no activity and no instance.
 */
package cn.net.cyratix.study;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.dratelix.pdu.dp.Dp;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Before
    public void setUp() {
        // Reset runs before the server is fetched, so each test starts from the same app state
        // with the same backend.
        AppDriver.reset();
        AppDriver.server();
    }

    @Test
    public void firstRunAsksForAgreementThenStartsTheStartupUnit() {
        AppDriver app = new AppDriver().launch(LaunchActivity.class);
        assertNotNull("privacy dialog", app.dialog());
        // The instance is read by reflection; null here shows nothing was set up before the user
        // agreed.
        assertNull(ReflectionHelpers.getStaticField(Dp.class, "instance"));
        // The pump gives posted work time to run before the flag and instance are checked.
        app.click("btn_positive").pump(1500);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("365sz", Context.MODE_PRIVATE).getBoolean("hasHint", false));
        assertNotNull(ReflectionHelpers.getStaticField(Dp.class, "instance"));
        // The startup unit ran and, with no synced data yet, opened the first-run welcome.
        assertEquals("StartupFirstActivity", app.top().getClass().getSimpleName());
    }

    @Test
    public void laterRunSkipsTheDialog() {
        // commit() writes at once, so the flag is in place before the launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("365sz", Context.MODE_PRIVATE).edit().putBoolean("hasHint", true).commit();
        AppDriver app = new AppDriver().launch(LaunchActivity.class);
        assertNull(app.dialog());
        // The startup unit ran and, with no synced data yet, opened the first-run welcome.
        assertEquals("StartupFirstActivity", app.top().getClass().getSimpleName());
    }

    @Test
    public void cancelFinishesTheApp() {
        AppDriver app = new AppDriver().launch(LaunchActivity.class);
        app.click("btn_passive");
        // A null top means no activity is left open.
        assertNull(app.top());
        assertNull(ReflectionHelpers.getStaticField(Dp.class, "instance"));
    }
}
