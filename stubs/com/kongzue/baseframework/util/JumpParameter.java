// Stand-in for kongzue BaseFramework's JumpParameter (not served): the parameters an activity was started with.
package com.kongzue.baseframework.util;

import android.os.Bundle;

public class JumpParameter {
    private final Bundle extras;

    public JumpParameter(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Object get(String key) {
        return extras.get(key);
    }
}
