/*
 * Checks the login screen. An operator login opens the hub map with the user name and closes the
 * login screen. A wrong password, or a login with another role, only shows the server's message.
 * Empty fields are caught on the device before any request is made.
 */
package com.aldavo.rajagiri.cashhpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aldavo.rajagiri.cashhpointer.Activities.ChooseHubManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Text of the latest alert dialog, which is the dialog login() waited for.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void routeOperatorOpensHubMapAndLoginCloses() throws Exception {
        Activity main = login("operator", "op123");
        assertEquals("Login Success", dialogMessage());
        assertEquals("operator", assertOpens(main, ChooseHubManagerActivity.class).getStringExtra("user"));
        // The login screen finishes itself after opening the map.
        assertTrue(main.isFinishing());
    }

    @Test
    public void wrongPasswordOrOtherRoleShowsMessageAndStays() throws Exception {
        // Each row holds user, password and expected message. The manager login succeeds on the
        // server but opens no screen and leaves the login screen running.
        for (String[] login : new String[][] {{"operator", "wrong", "Login Failed: wrong user name or password"},
                {"manager", "ma123", "Login Success"}}) {
            Activity main = login(login[0], login[1]);
            assertEquals(login[2], dialogMessage());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void emptyFieldGivesToastAndFocusAndSendsNothing() throws Exception {
        // Uses launch, not login: login would wait for a dialog that never appears when a field is
        // empty.
        Activity main = launch();
        fill(main, R.id.pass_login, "op123");
        main.findViewById(R.id.login_btn).performClick();
        assertEquals("Please Enter UserName", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.user_login).isFocused());
        fill(main, R.id.user_login, "operator");
        fill(main, R.id.pass_login, "");
        main.findViewById(R.id.login_btn).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.pass_login).isFocused());
        // Gives any request that had been sent time to reach the server before checking that none
        // arrived.
        Thread.sleep(300);
        assertTrue(server.requests.isEmpty());
    }
}
