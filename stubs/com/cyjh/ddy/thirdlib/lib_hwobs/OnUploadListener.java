// Stand-in for the cyjh OBS helper's progress listener (not served).
package com.cyjh.ddy.thirdlib.lib_hwobs;

public interface OnUploadListener {
    /** chunk: bytes of the last write; sent and total: bytes so far and of the file; elapsed: ms since the start. */
    void progress(long chunk, long sent, long total, long elapsed);
}
