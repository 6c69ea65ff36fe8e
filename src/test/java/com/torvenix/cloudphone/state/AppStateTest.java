/*
 * Checks AppState's two menu builders and its login check. Both menus list the same ten entries in
 * the same positions and differ only in the reset entry's icon. Channel 19 drops the reset entry
 * from both menus. Login status follows whatever token is stored in shared preferences.
 */
package com.torvenix.cloudphone.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    /**
     * The builders take this context to resolve their resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reduces a menu to its title resource ids, so a test can look for an entry without depending
     * on its position.
     */
    private static List<Integer> titles(List<MenuItem> items) {
        List<Integer> titles = new ArrayList<>();
        for (MenuItem item : items) {
            titles.add(item.getTitleRes());
        }
        return titles;
    }

    @Test
    public void bothMenusListTenOptionsWithTheHiddenOnesGone() {
        // Index 3 is present but GONE, so hidden entries still count toward the ten; index 9 is
        // the visible last entry.
        for (List<MenuItem> menu : List.of(AppState.buildMenu(app), AppState.buildLegacyMenu(app))) {
            assertEquals(10, menu.size());
            assertEquals(R.string.menu_device_reset, menu.get(2).getTitleRes());
            assertEquals(View.GONE, menu.get(3).getVisibility());
            assertEquals(R.string.menu_cut, menu.get(9).getTitleRes());
            assertEquals(View.VISIBLE, menu.get(9).getVisibility());
        }
        assertEquals(R.mipmap.ic_device_reset, AppState.buildMenu(app).get(2).getIconRes());
        // Only the icon of the reset entry tells the two menus apart.
        assertEquals(R.mipmap.reset1, AppState.buildLegacyMenu(app).get(2).getIconRes());
    }

    @Test
    public void channelNineteenLeavesResetOutOfBothMenus() {
        AppDriver.setChannel(19);
        for (List<MenuItem> menu : List.of(AppState.buildMenu(app), AppState.buildLegacyMenu(app))) {
            // With reset left out the list has nine entries, and the file manager entry moves up
            // into index 2.
            assertEquals(9, menu.size());
            assertFalse(titles(menu).contains(R.string.menu_device_reset));
            assertEquals(R.string.menu_file_manager, menu.get(2).getTitleRes());
        }
    }

    @Test
    public void loggedInFollowsTheStoredToken() {
        // A new test starts with no token stored. Storing "t" under KEY_TOKEN is enough to count
        // as logged in; the value itself is not checked here.
        assertFalse(AppState.isLoggedIn());
        com.torvenix.cloudphone.util.SharedPrefsUtil.put(app, AppState.KEY_TOKEN, "t");
        assertTrue(AppState.isLoggedIn());
    }
}
