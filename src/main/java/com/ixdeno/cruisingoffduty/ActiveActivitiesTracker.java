/*
 * Counts started activities in one static counter so that the shared ad timer starts when the
 * first one starts and stops when the count falls back to zero.
 */
package com.ixdeno.cruisingoffduty;

public class
        ActiveActivitiesTracker
{
    private static int sActiveActivities = 0;

    public static void activityStarted (BaseActivity activity)
    {
         if (sActiveActivities == 0) {
            activity.startTimer();
        }
        sActiveActivities++;
    }


    public static void activityPause(BaseActivity activity)
    {
        sActiveActivities--;
        if (sActiveActivities == 0) {
            activity.stopTimer();
        }
    }
}
