/*
 * Each alarm is a service PendingIntent identified by the intent built for the work id plus a
 * request code equal to the stored alarm id, so setting and cancelling must use the same pair.
 * setAlarm reuses a stored id when one exists, otherwise generates one and writes the row before
 * setting the alarm; cancelAlarm cancels first and then deletes the row.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import model.SystemIdInfo;
import model.SystemIdInfoDao;
import model.SystemIdInfoFactory;
import model.WorkGenerationalId;

import utils.IdGenerator;

/**
 * Helper class to set and cancel exact alarms through {@link AlarmManager}. Keeps the alarm id
 * of each work spec in the database so an existing alarm can be found and cancelled again.
 */
public class AlarmHelper {
    public static final String TAG = Logger.i("Alarms");

    public static void cancelAlarm(@NonNull Context context, @NonNull WorkDatabase workDatabase,
                                   @NonNull WorkGenerationalId workGenerationalId) {
        SystemIdInfoDao systemIdDao = workDatabase.W();
        // With no stored row, nothing is cancelled and no row is removed.
        SystemIdInfo info = systemIdDao.getSystemIdInfo(workGenerationalId);
        if (info != null) {
            cancelExistingAlarm(context, workGenerationalId, info.systemId);
            Logger.e().a(TAG, "Removing SystemIdInfo for workSpecId (" + workGenerationalId + ")");
            // Removed only after cancelling, since the stored id is what locates the PendingIntent
            // to cancel.
            systemIdDao.removeSystemIdInfo(workGenerationalId);
        }
    }

    public static void setAlarm(@NonNull Context context, @NonNull WorkDatabase workDatabase,
                                @NonNull WorkGenerationalId workGenerationalId,
                                long triggerAt) {
        SystemIdInfoDao systemIdDao = workDatabase.W();
        SystemIdInfo info = systemIdDao.getSystemIdInfo(workGenerationalId);
        if (info != null) {
            // Example: a stored systemId of 7 means the alarm with request code 7 is cancelled and
            // a new one is set with code 7, with no database write.
            int alarmId = info.systemId;
            // Ensure that we remove the earlier alarm. Cancel and reschedule!
            cancelExistingAlarm(context, workGenerationalId, alarmId);
            setExactAlarm(context, workGenerationalId, alarmId, triggerAt);
        } else {
            // Create a new alarmId
            IdGenerator idGenerator = new IdGenerator(workDatabase);
            // The row is inserted before the alarm is set, so a later cancelAlarm can find this
            // id.
            int alarmId = idGenerator.nextAlarmId();
            systemIdDao.insertSystemIdInfo(SystemIdInfoFactory.create(workGenerationalId, alarmId));
            setExactAlarm(context, workGenerationalId, alarmId, triggerAt);
        }
    }

    public static void cancelExistingAlarm(
            @NonNull Context context,
            @NonNull WorkGenerationalId workGenerationalId,
            int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CommandHandler.b(context, workGenerationalId);
        // FLAG_NO_CREATE makes getService return null when no matching PendingIntent exists, so
        // this only looks up an existing one and never creates it.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        alarmId,
                        intent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        if ((pendingIntent != null) && (alarmManager != null)) {
            Logger.e().a(TAG, "Cancelling existing alarm with (workSpecId, systemId) " + "(" + workGenerationalId + ", " + alarmId + ")");

            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setExactAlarm(
            @NonNull Context context,
            @NonNull WorkGenerationalId workGenerationalId,
            int alarmId,
            long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CommandHandler.b(context, workGenerationalId);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with those
        // of this intent.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            // RTC_WAKEUP treats triggerAt as wall-clock milliseconds since the epoch and wakes the
            // device; if the system returned no AlarmManager, no alarm is set and no error is
            // raised.
            AlarmSetter.setExact(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    triggerAt,
                    pendingIntent);
        }
    }

    public static class AlarmSetter {

        public static void setExact(
                @NonNull AlarmManager alarmManager,
                int type,
                long triggerAt,
                PendingIntent operation) {
            alarmManager.setExact(type, triggerAt, operation);
        }
    }
}
