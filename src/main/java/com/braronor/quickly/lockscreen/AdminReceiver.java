package com.braronor.quickly.lockscreen;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver that lets DoSchemeActivity lock the screen (res/xml/device_admin).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
