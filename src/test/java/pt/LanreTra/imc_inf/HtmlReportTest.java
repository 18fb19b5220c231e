/*
 * Checks the save-as-HTML action on a child's history. With storage permission denied, the action
 * only requests WRITE_EXTERNAL_STORAGE. Once the grant arrives through onRequestPermissionsResult,
 * it writes an HTML report into the app's external Downloads directory and starts a share chooser
 * whose content URI the app's provider resolves back to that file. The order is checked: no file
 * and no chooser may exist before the grant.
 */
package pt.LanreTra.imc_inf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.utils.StringUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlReportTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // Mounted external storage keeps the app's external files directory, where the report is
        // written, available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void saveHtmlAsksForStorageThenWritesTheReportAndSharesIt() throws Exception {
        Application app = App.getInstance();
        AppPreferencias.getInstance(app).firstTimeOpenApp(false);
        Child child = new Child();
        child.setName("Ana Maria");
        child.setNacimento(1_400_000_000_000L);
        App.getInstance().getDb().childDao().insert(child);
        // Two measurements that differ only in date, so their order in the report can be checked.
        long[] dates = {1_500_000_000_000L, 1_550_000_000_000L};
        for (long date : dates) {
            Calculo c = new Calculo('M');
            c.setChildId(child.getId());
            c.setDate(date);
            c.setPeso(20f);
            c.setAlturaMenor(112f);
            c.setNumMeses(40);
            c.setPercentil(50);
            App.getInstance().getDb().calculoDao().insert(c);
        }
        // Denying the permission first makes the save action go through the request path.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The extras open Activity_Master straight on this child's details screen.
        Intent goTo = new Intent(app, Activity_Master.class)
                .putExtra(Activity_Master.GO_TO, Activity_Master.CHILD_DETAILS).putExtra(Activity_Master.REQUEST_ID, child.getId());
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class, goTo).setup().get();
        // Idling lets the details screen and its toolbar menu settle before the save item is
        // triggered.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = master.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_save_html, 0);

        ShadowActivity.PermissionsRequest request = shadowOf(master).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The file name comes from the child's name with the space made an underscore: "Ana Maria"
        // gives "Ana_Maria.html".
        File file = new File(master.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Ana_Maria.html");
        assertFalse(file.exists());
        // the only screen started is the system's permission request, no chooser yet
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(master).getNextStartedActivity().getAction());
        // Each getNextStartedActivity call consumes one started activity, so null here means
        // nothing else was started.
        assertNull(shadowOf(master).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No system dialog runs here, so the result is delivered by calling the callback directly
        // after granting in the shadow.
        master.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The file is read straight after the callback, so the report must be written
        // synchronously inside it.
        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<h1>Ana Maria</H1>"));
        assertTrue(html.contains(StringUtils.formatDate(1_400_000_000_000L)));
        // Two entries split the text into three parts, and three minus one gives 2.
        assertEquals(2, html.split("class='clc-i'").length - 1);
        // newest first, as the history lists them
        int newest = html.indexOf("<h2>" + StringUtils.formatDate(dates[1]) + "</H2>");
        int oldest = html.indexOf("<h2>" + StringUtils.formatDate(dates[0]) + "</H2>");
        // newest > 0 also rules out indexOf's -1 for a missing date.
        assertTrue(newest > 0 && oldest > newest);

        // The chooser is the next start after the permission request consumed above.
        Intent chooser = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("pt.LanreTra.imc_inf.provider", stream.getAuthority());
        // the provider resolves the shared URI to the written file
        try (Cursor row = master.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Ana_Maria.html", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The provider reports the same name and byte size as the file on disk.
            assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
