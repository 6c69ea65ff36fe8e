// Stand-in for kongzue BaseFramework's JumpParameter (not served): the parameters an activity was started with.
package com.kongzue.baseframework.b;

import android.os.Bundle;

public class e {
    private final Bundle extras;

    public e(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Object get(String key) {
        return extras.get(key);
    }
}
