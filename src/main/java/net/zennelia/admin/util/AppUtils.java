package net.zennelia.admin.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * What runs in the app's own tasks.
 */
public class AppUtils {

    /**
     * The class name of the activity on top of the app's front task, or null.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null || tasks.isEmpty()) return null;
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top == null ? null : top.getClassName();
    }

    /**
     * Whether an activity of that class is running in one of the app's tasks.
     */
    public static boolean isActivityExist(Context context, Class<?> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        String name = activityClass.getName();
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && name.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && name.equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
