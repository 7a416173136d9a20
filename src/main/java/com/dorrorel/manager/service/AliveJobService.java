package com.dorrorel.manager.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

/**
 * Run by JobSchedulerManager: starts the order service again (a running one is left as it is).
 */
public class AliveJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            startService(new Intent(this, MyService.class));
        } catch (IllegalStateException e) {
            Log.e("AliveJobService", "order service not restarted: " + e);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
