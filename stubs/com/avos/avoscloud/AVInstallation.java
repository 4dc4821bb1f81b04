// Stand-in for LeanCloud's AVInstallation (com.avos.avoscloud), part of the SDK replacement in
// stubs/: this device's installation, saved as an _Installation object.
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation extends AVObject {

    static AVInstallation current;

    public static AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
            // A new id each run; the SDK keeps one per install.
            current.put("installationId", UUID.randomUUID().toString());
            current.put("deviceType", "android");
        }
        return current;
    }
}
