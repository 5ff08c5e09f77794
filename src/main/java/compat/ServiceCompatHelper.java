package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;

public abstract class ServiceCompatHelper {
    // Id 1 is the id the service later updates and cancels; from API 29 the manifest's dataSync type
    // is stated as well.
    public static void startForeground(Service service, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            service.startForeground(1, notification);
        }
    }
}
