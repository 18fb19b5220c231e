/*
 * Covers the Settings screen's backup, restore and sign-in actions. setUp opens Activity_Master
 * past its first launch and moves to the settings entry through the navigation drawer's menu.
 * clickPreference finds a preference row by key and clicks it. The document picker or sign-in
 * activity that click starts is answered through the shadow's receiveResult. Backups are plain
 * JSON with short field keys, parsed here with Gson. Sign-in uses the local user of the Firebase
 * test setup, whose database copy is written to before the sign-in starts.
 */
package pt.LanreTra.imc_inf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.LocalSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three jobs of the Settings screen: backup, restore and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity_Master master;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        AppPreferencias.getInstance(App.getInstance()).firstTimeOpenApp(false);
        master = Robolectric.buildActivity(Activity_Master.class).setup().get();
        NavigationView nav = master.findViewById(R.id.nav_view);
        // Same as choosing the settings entry in the drawer.
        nav.getMenu().performIdentifierAction(R.id.navigation_config, 0);
        // Lets the fragment transaction finish, so SettingsFragment is in fragment_content when
        // clickPreference looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesEveryChildAndMeasurementIntoTheChosenDocument() throws Exception {
        // Built without an id; after insertion ana.getId() is the id the export is expected to
        // write.
        Child ana = child("Ana", false);
        App.getInstance().getDb().childDao().insert(ana);
        // 'M' is the unit value that comes back as getUnidadeMedida() after an import.
        Calculo c = new Calculo('M');
        c.setChildId(ana.getId());
        c.setDate(1_600_000_000_000L);
        c.setPeso(18.5f);
        c.setAlturaMenor(110f);
        c.setPercentil(60);
        App.getInstance().getDb().calculoDao().insert(c);

        clickPreference("save");
        ShadowActivity.IntentForResult picker = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals("backup.bmidata", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        File document = new File(master.getCacheDir(), "chosen.bmidata");
        // The file must exist before its Uri is handed back, since the export writes into the
        // chosen document.
        document.createNewFile();
        // Answering with RESULT_OK and a file Uri stands for the user picking that file; the
        // export then runs.
        shadowOf(master).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));

        // Short keys in the output: "n" is the child's name, "ci" the child id, "w" the weight and
        // "p" the percentile.
        JsonObject json = JsonParser.parseString(read(document)).getAsJsonObject();
        JsonArray children = json.getAsJsonArray("childList");
        JsonArray calcs = json.getAsJsonArray("calcuList");
        assertEquals(1, children.size());
        assertEquals(1, calcs.size());
        JsonObject jChild = children.get(0).getAsJsonObject();
        assertEquals(ana.getId(), jChild.get("id").getAsInt());
        assertEquals(ana.getKey(), jChild.get("key").getAsString());
        assertEquals("Ana", jChild.get("n").getAsString());
        JsonObject jCalc = calcs.get(0).getAsJsonObject();
        assertEquals(c.getKey(), jCalc.get("key").getAsString());
        assertEquals(ana.getId(), jCalc.get("ci").getAsInt());
        assertEquals(18.5f, jCalc.get("w").getAsFloat(), 0.001f);
        assertEquals(60, jCalc.get("p").getAsInt());
    }

    @Test
    public void loadImportsTheChosenDocumentAndACancelledPickerChangesNothing() throws Exception {
        File document = new File(master.getCacheDir(), "old.bmidata");
        // The JSON has the export's layout; the height "h" 1.15 comes back as 115 in alturaMenor,
        // so import multiplies it by 100.
        Files.write(document.toPath(), ("{\"childList\":[{\"id\":7,\"key\":\"-K7\",\"n\":\"Rui\",\"b\":1262304000000,"
                + "\"ib\":true,\"in\":false}],\"calcuList\":[{\"id\":3,\"key\":\"-C3\",\"d\":1500000000000,\"ci\":7,"
                + "\"w\":20.0,\"h\":1.15,\"n\":90,\"i\":15.1,\"p\":55,\"u\":\"M\"}]}").getBytes(StandardCharsets.UTF_8));

        clickPreference("load");
        ShadowActivity.IntentForResult picker = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("text/bmidata", picker.intent.getType());
        // A cancelled picker returns null data; nothing is imported and the database stays empty.
        shadowOf(master).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, (int) App.getInstance().getDb().childDao().getCount());

        clickPreference("load");
        picker = shadowOf(master).getNextStartedActivityForResult();
        shadowOf(master).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));

        // Ids from the file are kept: child 7 and calculation 3 are read back under those same
        // ids.
        Child rui = App.getInstance().getDb().childDao().getById(7);
        assertEquals("-K7", rui.getKey());
        assertEquals("Rui", rui.getName());
        assertTrue(rui.isBoy());
        assertFalse(rui.isToNotify());
        List<Calculo> calcs = App.getInstance().getDb().calculoDao().getAllFromChildId(7);
        assertEquals(1, calcs.size());
        Calculo c = calcs.get(0);
        assertEquals(3, c.getId());
        assertEquals("-C3", c.getKey());
        assertEquals(20.0f, c.getPeso(), 0.001f);
        assertEquals(115f, c.getAlturaMenor(), 0.01f);
        assertEquals(55, c.getPercentil());
        assertEquals('M', c.getUnidadeMedida());
    }

    @Test
    public void loginSignsInTheLocalUserAndAttachesTheCloudCopy() {
        Child remote = child("Eva", false);
        remote.setId(4);
        // Written under the local user's path before sign-in, so it can only reach the app after
        // the login attaches to it.
        FirebaseDatabase.getInstance().getReference()
                .child(FirebaseAuth.LOCAL_USER_UID + "/children/-E4").setValue(remote.toMap());

        clickPreference("login");
        ShadowActivity.IntentForResult signIn = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(LocalSignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Nothing is copied before the sign-in result arrives.
        assertNull(App.getInstance().getDb().childDao().getById(4));
        // The sign-in activity is built from the recorded intent, and its result code and data are
        // passed back to master.
        Activity screen = Robolectric.buildActivity(LocalSignInActivity.class, signIn.intent).setup().get();
        shadowOf(master).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The signed-in user is now the local user.
        assertEquals(FirebaseAuth.LOCAL_USER_UID, FirebaseAuth.getInstance().getCurrentUser().getUid());
        Child eva = App.getInstance().getDb().childDao().getById(4);
        assertEquals("-E4", eva.getKey());
        assertEquals("Eva", eva.getName());
        // the listener stays attached: a later remote change arrives too
        remote.setName("Eva Maria");
        FirebaseDatabase.getInstance().getReference()
                .child(FirebaseAuth.LOCAL_USER_UID + "/children/-E4").setValue(remote.toMap());
        assertEquals("Eva Maria", App.getInstance().getDb().childDao().getById(4).getName());
        // The remote change updated child 4 in place rather than adding a second row.
        assertEquals(1, (int) App.getInstance().getDb().childDao().getCount());
    }

    /**
     * The fixed birth time keeps exported values the same across runs; the second argument sets
     * isBoy, not reminders.
     */
    private static Child child(String name, boolean boy) {
        Child child = new Child();
        child.setName(name);
        child.setNacimento(1_400_000_000_000L);
        child.setBoy(boy);
        return child;
    }

    private void clickPreference(String key) {
        SettingsFragment settings = (SettingsFragment) master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        RecyclerView list = settings.getListView();
        // Row position for the preference with this key in the settings list.
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The row has to be laid out to be found; a row scrolled out of view gives null here and
        // fails the test.
        assertNotNull(row);
        row.itemView.performClick();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
