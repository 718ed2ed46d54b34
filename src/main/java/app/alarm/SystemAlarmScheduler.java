/*
 * Schedules work by turning each WorkSpec into a service intent built by CommandHandler and
 * starting it with the application context; the id-only method does the same with an intent built
 * from the work spec id.
 */
package app.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.impl.Scheduler;
import androidx.work.impl.background.systemalarm.CommandHandler;

import model.WorkGenerationalId;
import model.WorkSpec;
import model.WorkSpecIdMapper;

public class SystemAlarmScheduler implements Scheduler {

    public static final String LOG_TAG = Logger.i("SystemAlarmScheduler");

    public final Context context;

    public SystemAlarmScheduler(@NonNull Context context) {
        // Keeps the application context so holding it does not keep a caller's activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void e(WorkSpec... workSpecs) {
        // Specs are handled in array order, one startService call each; an empty array starts
        // nothing.
        for (WorkSpec workSpec : workSpecs) {
            scheduleWork(workSpec);
        }
    }

    public final void scheduleWork(WorkSpec workSpec) {
        Logger.e().a(LOG_TAG, "Scheduling work with workSpecId " + workSpec.id);
        WorkGenerationalId generationalId = WorkSpecIdMapper.toGenerationalId(workSpec);
        Intent intent = CommandHandler.f(context, generationalId);
        context.startService(intent);
    }

    @Override
    public void b(@NonNull String workSpecId) {
        Intent intent = CommandHandler.g(context, workSpecId);
        context.startService(intent);
    }
}
