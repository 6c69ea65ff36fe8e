// Stand-in for the TalkingData analytics SDK (not served): nothing is recorded.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
