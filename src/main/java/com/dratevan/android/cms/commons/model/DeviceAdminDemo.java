package com.dratevan.android.cms.commons.model;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device administrator that LoginActivity asks the user to activate; its policies are in
 * res/xml/my_admin.xml.
 */
public class DeviceAdminDemo extends DeviceAdminReceiver {
}
