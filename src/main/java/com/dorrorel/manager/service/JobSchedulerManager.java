package com.dorrorel.manager.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules AliveJobService every 15 minutes, which starts the order service again if the system
 * has stopped it.
 */
public class JobSchedulerManager {
    private static final int JOB_ID = 1;
    private static JobSchedulerManager instance;
    private final Context context;

    private JobSchedulerManager(Context context) {
        this.context = context;
    }

    public static JobSchedulerManager getJobSchedulerInstance(Context context) {
        if (instance == null) {
            instance = new JobSchedulerManager(context.getApplicationContext());
        }
        return instance;
    }

    public void startJobScheduler() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
                .setPeriodic(15 * 60 * 1000)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
