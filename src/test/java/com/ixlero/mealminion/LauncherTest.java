/*
 * Robolectric tests of the launcher against the stub backend. Each launch returns the intent for
 * the next screen, and the access token must be saved whichever route is taken.
 */
package com.ixlero.mealminion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher saves the backend's access token and opens the screen the saved user needs. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void newInstallOpensLoginWithTokenSaved() throws Exception {
        // A fresh install has no saved user, so the launcher routes to login.
        Intent next = TestSupport.launch();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserHelper.getAccessToken().isEmpty());
        // The login screen opened from that intent must render to a non-empty screenshot.
        assertTrue(TestSupport.screenshot(TestSupport.open(next), "start").length() > 0);
    }

    @Test
    public void savedSignedInUserOpensOrderType() {
        // A saved user marked as logged in makes the launcher skip login and open the order type
        // screen.
        User user = new User();
        user.setLogin(true);
        UserHelper.saveCurrentUser(user);

        Intent next = TestSupport.launch();

        assertEquals(OrderTypeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserHelper.getAccessToken().isEmpty());
    }
}
