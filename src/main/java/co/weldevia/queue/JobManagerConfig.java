/*
 * Builds a job-queue JobManager for the given context, using the library's default configuration
 * with nothing customised.
 */
package co.weldevia.queue;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

public class JobManagerConfig {

  public static JobManager configureJobManager(Context context) {
    return new JobManager(new Configuration.Builder(context).build());
  }
}
