/*
 * Checks what ConnectParamsDialog's panel shows for a phone parsed from a short JSON snippet: the
 * remaining-time line, and which rows are shown, removed or left as blank space depending on the
 * channel and the phone's renewal and authorization fields. Each call to open builds its own blank
 * FragmentActivity and a new dialog, so the views one case reads never come from an earlier case.
 */
package com.torvenix.cloudphone.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectParamsDialogTest {

    /**
     * The snippets use single quotes and bare keys, which Gson's fromJson accepts; fields missing
     * from a snippet keep the bean's defaults.
     */
    private View open(String phoneJson) {
        CloudPhoneInfo.ContentBean phone = new Gson().fromJson(phoneJson, CloudPhoneInfo.ContentBean.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectParamsDialog dialog = new ConnectParamsDialog(phone, false, 0, 2);
        dialog.showRotated(activity.getSupportFragmentManager(), 0);
        // Idling the main looper runs the queued show so that getView returns the dialog's
        // laid-out panel instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private static String remindText(View panel) {
        return ((TextView) panel.findViewById(R.id.tv_remind_time)).getText().toString();
    }

    @Test
    public void remainingTimeIsCutAfterTheMinutes() {
        // "3小时20分15秒" is shown as "剩余时长: 3小时20分": the part after the minutes is cut off. "45秒" has
        // no minutes part, so it is kept whole.
        assertEquals("剩余时长: 3小时20分", remindText(open("{phoneId:'p', remainTimeStr:'3小时20分15秒'}")));
        assertEquals("剩余时长: 45秒", remindText(open("{phoneId:'p', remainTimeStr:'45秒'}")));
    }

    @Test
    public void channelNineteenHidesResetAndKeepsRenewalSpace() {
        // On the default channel the reset row shows, and allowRenewal false removes the renewal
        // row entirely.
        View own = open("{phoneId:'p', allowRenewal:false}");
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_reset).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_renewal).getVisibility());

        // Channel 19 removes the reset row but only makes the renewal row INVISIBLE, so its space
        // stays in the layout, while the end spacer is removed.
        AppDriver.setChannel(19);
        View channel19 = open("{phoneId:'p', allowRenewal:false}");
        assertEquals(View.GONE, channel19.findViewById(R.id.ll_reset).getVisibility());
        assertEquals(View.INVISIBLE, channel19.findViewById(R.id.ll_renewal).getVisibility());
        assertEquals(View.GONE, channel19.findViewById(R.id.ll_end_space).getVisibility());

        // The channel is still 19 here: even with renewal allowed and an authorization present,
        // the renewal row stays invisible and the top operations row is removed.
        View lent = open("{phoneId:'p', allowRenewal:true, authorition:{authorizationBehavior:2, authorizationStrategy:1}}");
        assertEquals(View.INVISIBLE, lent.findViewById(R.id.ll_renewal).getVisibility());
        assertEquals(View.GONE, lent.findViewById(R.id.ll_opera_top).getVisibility());
    }
}
