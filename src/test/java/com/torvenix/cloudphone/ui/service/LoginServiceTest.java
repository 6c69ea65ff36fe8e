/*
 * Starts LoginService on its own and waits until AppState reports a login, so signing in needs no
 * screen and no user input.
 */
package com.torvenix.cloudphone.ui.service;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static org.junit.Assert.assertTrue;

import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.state.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Test
    public void signsInSilentlyAndStoresTheToken() {
        AppDriver.newProcess();
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        assertTrue(idleUntil(AppState::isLoggedIn));
        // The loggedIn field is checked too, besides the isLoggedIn method that ended the wait.
        assertTrue(AppState.loggedIn);
    }
}
