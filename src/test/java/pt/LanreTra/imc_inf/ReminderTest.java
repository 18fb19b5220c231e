/*
 * Follows a child's measurement through to its reminder. Scheduling through UtilAlarm leaves a
 * persisted JobScheduler job whose id is the child's id. Running that job through AlarmJobService
 * posts a notification under the same id. The notification's intent reopens Activity_Master on
 * that child's measurement list. child() inserts test children into the app database, and runJob
 * calls the job service directly with JobParameters built by reflection. Another test covers the
 * route through MyAlarmReceiver and MyAlarmService. One test changes the JVM's default time zone,
 * and tearDown restores it.
 */
package pt.LanreTra.imc_inf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.MeasuermentListFragment;
import pt.LanreTra.imc_inf.notifications.AlarmJobService;
import pt.LanreTra.imc_inf.notifications.MyAlarmReceiver;
import pt.LanreTra.imc_inf.notifications.MyAlarmService;
import pt.LanreTra.imc_inf.notifications.UtilAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static pt.LanreTra.imc_inf.Ui.idle;
import static pt.LanreTra.imc_inf.Ui.screen;

/** A child's measurement schedules a reminder that leads back to that child's history. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so Activity_Master opens as on a later launch rather
        // than a first one.
        AppPreferencias.getInstance(app).firstTimeOpenApp(false);
    }

    @After
    public void tearDown() {
        // TimeZone.setDefault is JVM-wide, so without this a changed zone would carry into later
        // tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void measurementSchedulesReminderWhoseNotificationOpensTheChildHistory() {
        // measured in the local afternoon, where a 12-hour clock would put the reminder at midnight
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offsets above 14 are shifted by a day, e.g. 15 becomes −9, which is still local 15:00.
        // The format gives sign and two digits, e.g. "GMT-05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        Child ana = child("Ana", true);
        // GO_TO 1 together with REQUEST_ID opens the measurement list of the child whose id is
        // given, as openHistory checks.
        Activity_Master history = openHistory(new Intent(app, Activity_Master.class).putExtra(Activity_Master.GO_TO, 1).putExtra(Activity_Master.REQUEST_ID, ana.getId()));

        // Opens the measurement dialog that measure() fills in.
        history.findViewById(R.id.fb_addNew).performClick();
        // Read before the measurement is saved, so that now + min latency lands at the scheduled
        // time.
        long now = System.currentTimeMillis();
        measure();
        // Gives the save and the scheduling 250 ms of main-looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1, App.getInstance().getDb().calculoDao().getAllFromChildId(ana.getId()).size());

        // one persisted job for Ana, due 30 days later at 12:00
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        // The job id is the child's id; the notification below uses the same id.
        assertEquals(ana.getId(), job.getId());
        assertEquals(AlarmJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPersisted());
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(now + job.getMinLatencyMillis());
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(now);
        expected.add(Calendar.DAY_OF_MONTH, 30);
        // Comparing day of year checks the 30-day step, including a step that crosses a month end.
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
        assertEquals(12, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, due.get(Calendar.MINUTE));

        runJob(job);
        // Posting runs synchronously inside runJob, so the notification can be looked up at once
        // by the child's id.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(ana.getId());
        assertEquals("Novo cálculo: Ana", notification.extras.getString(Notification.EXTRA_TITLE));

        // tapping it opens Ana's history with the stored measurement
        Activity_Master opened = openHistory(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("Ana", ((TextView) opened.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, ((RecyclerView) opened.findViewById(R.id.childList)).getAdapter().getItemCount());
    }

    @Test
    public void reminderOnlyForAnExistingChildWithRemindersOnAndEachOpensItsOwnChild() {
        Child ana = child("Ana", true);
        Child rui = child("Rui", true);
        Child off = child("Off", false);
        Child deleted = child("Gone", true);
        // Removed from the database after insertion, but its id is still used for scheduling
        // below.
        App.getInstance().getDb().childDao().delete(deleted);

        for (Child c : new Child[]{ana, rui, off, deleted}) {
            // All four ids are scheduled and every pending job is run; the assertions then show
            // which children actually get a notification.
            UtilAlarm.ajendarAlertasMedicao(app, c.getId(), System.currentTimeMillis());
        }
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) runJob(job);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Only Ana and Rui get one: Off has reminders turned off and Gone no longer exists.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        assertNull(shadowOf(manager).getNotification(off.getId()));
        assertNull(shadowOf(manager).getNotification(deleted.getId()));
        // Each notification carries its own child's id as REQUEST_ID, so the two PendingIntents
        // open different children.
        Intent toRui = shadowOf(shadowOf(manager).getNotification(rui.getId()).contentIntent).getSavedIntent();
        Intent toAna = shadowOf(shadowOf(manager).getNotification(ana.getId()).contentIntent).getSavedIntent();
        assertEquals(rui.getId(), toRui.getIntExtra(Activity_Master.REQUEST_ID, 0));
        assertEquals(ana.getId(), toAna.getIntExtra(Activity_Master.REQUEST_ID, 0));
    }

    @Test
    public void beforeAndroid8TheReceiverHandsTheChildIdToTheService() {
        Child ana = child("Ana", false);
        Child rui = child("Rui", true);

        // the alarm intent as UtilAlarm builds it below API 26
        new MyAlarmReceiver().onReceive(app, new Intent(app, MyAlarmReceiver.class).putExtra("childId", rui.getId()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyAlarmService.class.getName(), started.getComponent().getClassName());
        // The started service is built from the recorded intent and given one start command (flags
        // 0, startId 1).
        Robolectric.buildService(MyAlarmService.class, started).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Novo cálculo: Rui", shadowOf(manager).getNotification(rui.getId()).extras.getString(Notification.EXTRA_TITLE));
        // Ana has reminders off, so only Rui's notification exists.
        assertNull(shadowOf(manager).getNotification(ana.getId()));
    }

    /** Fills the open measurement dialog with an 8-year-old's usual weight and height. */
    static void measure() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_peso)).setText("26");
        ((EditText) dialog.findViewById(R.id.et_altura)).setText("128");
        // Uses the latest dialog, so the measurement dialog must already be open and on top.
        dialog.findViewById(R.id.calcular).performClick();
    }

    /**
     * Inserts an 8-year-old boy born this day; tests use getId() of the returned child as the job,
     * notification and request id.
     */
    static Child child(String name, boolean notify) {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -8);
        Child child = new Child();
        child.setName(name);
        child.setNacimento(born.getTimeInMillis());
        child.setBoy(true);
        child.setToNotify(notify);
        App.getInstance().getDb().childDao().insert(child);
        return child;
    }

    private static Activity_Master openHistory(Intent intent) {
        // setup() runs create, start and resume; the idle that follows lets the fragment for the
        // intent's extras attach.
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class, intent).setup().get();
        idle();
        assertTrue(screen(master) instanceof MeasuermentListFragment);
        return master;
    }

    /**
     * Runs the job as the system would: the service gets JobParameters carrying the job's extras,
     * and says the job is finished when it returns.
     */
    private static void runJob(JobInfo job) {
        // The argument list has to match the hidden JobParameters constructor of the SDK
        // Robolectric runs; otherwise callConstructor finds no constructor and the test fails.
        // Only the job id and extras carry values.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                from(IBinder.class, null), from(String.class, null),
                from(int.class, job.getId()), from(PersistableBundle.class, job.getExtras()),
                from(Bundle.class, null), from(ClipData.class, null),
                from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false),
                from(Uri[].class, null), from(String[].class, null),
                from(Network.class, null));
        AlarmJobService service = Robolectric.buildService(AlarmJobService.class).create().get();
        // false from onStartJob means the work finished inside the call, so the notification
        // already exists on return.
        assertFalse(service.onStartJob(params));
    }
}
