// Stand-in for Umeng's update response (com.umeng.update): whether a check found an update.
package com.umeng.update;

public class UpdateResponse {

    public final boolean hasUpdate;

    public UpdateResponse(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
