/*
 * Builds a NotificationContent from NotificationParams, copying the title, stop text and
 * onlyStatisticsProxy flag, and filling the traffic text from TrafficKt.getSpeedTrafficText using
 * that same flag.
 */
package app.core;

import com.follow.clash.core.Core;
import com.follow.clash.service.models.NotificationParams;
import com.follow.clash.service.models.TrafficKt;
import notification.NotificationContent;

public abstract class NotificationMapper {
    public static final NotificationContent toNotificationParams(NotificationParams notificationParams) {
        return new NotificationContent(notificationParams.getTitle(), notificationParams.getStopText(), TrafficKt.getSpeedTrafficText(Core.INSTANCE, notificationParams.getOnlyStatisticsProxy()), notificationParams.getOnlyStatisticsProxy());
    }
}
