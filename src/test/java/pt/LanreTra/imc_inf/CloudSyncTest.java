/*
 * Drives the app under Robolectric and checks the remote database in both directions for the user
 * returned by signInLocalUser. Children and measurements created through the history screen's
 * dialogs must appear under that user's children node with their short field keys, and building
 * the splash screen must copy remote children and measurements into the local DAOs, then follow a
 * later remote delete. A third test skips the sign-in and expects neither direction to happen.
 * Remote values are read through remote(), which returns only a snapshot delivered while its
 * listener is being added, so every read relies on that delivery being synchronous.
 */
package pt.LanreTra.imc_inf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's cloud copy: what the app sends and what it takes in at splash. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * Node path for the user's children, ending in a slash so that a child key, and then "/x/"
     * plus a measurement key, can be appended to it.
     */
    private static final String CHILDREN = FirebaseAuth.LOCAL_USER_UID + "/children/";

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // Passes false to firstTimeOpenApp before any activity is built, so the screens below are
        // reached directly.
        AppPreferencias.getInstance(App.getInstance()).firstTimeOpenApp(false);
    }

    @Test
    public void childAndMeasurementAddedOnTheirScreensAreWrittenUnderTheUser() {
        // Sign-in comes before the activity is built; the signed-out test below shows that nothing
        // is sent without it.
        FirebaseAuth.getInstance().signInLocalUser();
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class).setup().get();
        ((NavigationView) master.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigation_historico, 0);
        // Runs only the main-looper tasks already due, so the history screen is in place before
        // its FAB is clicked.
        idle(0);
        master.findViewById(R.id.fb_addNew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("Rui");
        // The raraz view is clicked before saving; afterwards both the ib and in fields are read
        // back as true.
        dialog.findViewById(R.id.raraz).performClick();
        dialog.findViewById(R.id.saveChild).performClick();
        idle(0);

        // get(0) relies on the table starting empty, so the child just saved is its only row; that
        // row's key names its remote node.
        Child rui = App.getInstance().getDb().childDao().getAll().get(0);
        DataSnapshot remoteRui = remote(CHILDREN + rui.getKey());
        // The database returns whole numbers as Long, so local ints are widened before comparing.
        assertEquals((long) rui.getId(), remoteRui.child("id").getValue());
        assertEquals("Rui", remoteRui.child("n").getValue());
        assertEquals(true, remoteRui.child("ib").getValue());
        assertEquals(true, remoteRui.child("in").getValue());

        // the history of that child, its new-measurement button
        RecyclerView list = master.findViewById(R.id.childList);
        // Opening the first row shows that child's history, where the same FAB now opens the
        // new-measurement dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(0);
        master.findViewById(R.id.fb_addNew).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_peso)).setText("18");
        ((EditText) dialog.findViewById(R.id.et_altura)).setText("110");
        dialog.findViewById(R.id.calcular).performClick();
        // Moves the main-looper clock forward 300 ms, so tasks posted with a delay of up to 300 ms
        // also run before the asserts.
        idle(300);

        List<Calculo> calcs = App.getInstance().getDb().calculoDao().getAllFromChildId(rui.getId());
        assertEquals(1, calcs.size());
        Calculo c = calcs.get(0);
        // The measurement is nested under its child's node, at x followed by its own key.
        DataSnapshot remoteCalc = remote(CHILDREN + rui.getKey() + "/x/" + c.getKey());
        assertEquals((long) c.getId(), remoteCalc.child("id").getValue());
        assertEquals((long) rui.getId(), remoteCalc.child("ci").getValue());
        assertEquals(c.getDate(), remoteCalc.child("d").getValue());
        // The weight goes up as text: 18 typed in is stored as the float 18.0 and written as
        // "18.0".
        assertEquals("18.0", remoteCalc.child("w").getValue());
        // The height is compared with the text form of the stored field; for the 110 typed in that
        // is 1.1, the metre value shown in PercentilRulesTest.
        assertEquals("" + c._alturaMaior, remoteCalc.child("h").getValue());
        assertEquals((long) c.getPercentil(), remoteCalc.child("p").getValue());
        // The unit char is written as its numeric code, so 'M' is compared as a long.
        assertEquals((long) 'M', remoteCalc.child("u").getValue());
    }

    @Test
    public void splashTakesInRemoteRowsWithoutDuplicatesAndDropsARemovedChild() {
        FirebaseAuth.getInstance().signInLocalUser();
        // Ana exists only locally; Rui (id 2) and his imperial measurement (id 5) exist only
        // remotely, under the keys -B and -M.
        Child mine = child("Ana", 0);
        App.getInstance().getDb().childDao().insert(mine);
        Child other = child("Rui", 2);
        Calculo m = new Calculo('I');
        m.setId(5);
        m.setChildId(2);
        m.setDate(1_550_000_000_000L);
        m.setPeso(44.1f);
        m.setPercentil(70);
        // Remote rows are seeded before the splash screen is built, so they are already present
        // when it reads them.
        ref(CHILDREN + "-B").setValue(other.toMap());
        ref(CHILDREN + "-B/x/-M").setValue(m.toMap());

        // The import is checked right after setup() with no idle, so it must finish while the
        // activity is being built.
        Robolectric.buildActivity(Activity_SplashScreen.class).setup();

        // Two children: local Ana once, and Rui added with his remote id.
        assertEquals(2, (int) App.getInstance().getDb().childDao().getCount());
        Child ana = App.getInstance().getDb().childDao().getById(mine.getId());
        assertEquals(mine.getKey(), ana.getKey());
        assertEquals("Ana", ana.getName());
        Child rui = App.getInstance().getDb().childDao().getById(2);
        assertEquals("-B", rui.getKey());
        assertEquals("Rui", rui.getName());
        // The measurement keeps its remote id 5 and takes its node name as key; 44.1 is compared
        // with a float tolerance.
        Calculo local = App.getInstance().getDb().calculoDao().getById(5);
        assertEquals("-M", local.getKey());
        assertEquals(2, local.getChildId());
        assertEquals(44.1f, local.getPeso(), 0.01f);
        assertEquals(70, local.getPercentil());

        // a measurement added here comes back as a change of its child and stays one row
        Calculo added = new Calculo('M');
        added.setChildId(mine.getId());
        added.setDate(1_560_000_000_000L);
        App.getInstance().getDb().calculoDao().insert(added);
        // Two measurements and still two children show that the round trip added neither a
        // duplicate row nor a new child.
        assertEquals(2, (int) App.getInstance().getDb().calculoDao().getCount());
        assertEquals(2, (int) App.getInstance().getDb().childDao().getCount());

        // Writing null deletes Rui's remote node; his local row goes too, while Ana's is left
        // untouched.
        ref(CHILDREN + "-B").setValue(null);
        assertNull(App.getInstance().getDb().childDao().getById(2));
        assertEquals("Ana", App.getInstance().getDb().childDao().getById(mine.getId()).getName());
    }

    @Test
    public void signedOutNothingIsSentOrTakenIn() {
        // No sign-in here, so the remote record must stay remote and Ana must stay local.
        ref(CHILDREN + "-B").setValue(child("Rui", 2).toMap());

        Robolectric.buildActivity(Activity_SplashScreen.class).setup();
        App.getInstance().getDb().childDao().insert(child("Ana", 0));

        assertEquals(1, (int) App.getInstance().getDb().childDao().getCount());
        // The only local child is the one inserted here: Rui was not taken in.
        assertEquals("Ana", App.getInstance().getDb().childDao().getAll().get(0).getName());
        // only the record put there before: Ana was not sent
        assertEquals(Collections.singleton("-B"), ((Map<?, ?>) remote(CHILDREN).getValue()).keySet());
    }

    /**
     * Builds an unsaved child with the given id and a fixed birth time; no key is set.
     */
    private static Child child(String name, int id) {
        Child child = new Child();
        child.setId(id);
        child.setName(name);
        child.setNacimento(1_400_000_000_000L);
        return child;
    }

    private static DatabaseReference ref(String path) {
        // A path that contains slashes resolves to the nested node it names.
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    private static DataSnapshot remote(String path) {
        // A one-slot array holds the result because the anonymous listener can only capture
        // effectively final locals; only the first snapshot is kept.
        final DataSnapshot[] seen = new DataSnapshot[1];
        ref(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (seen[0] == null) seen[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Null when no snapshot was delivered while the listener was being added.
        return seen[0];
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within millis of fake time; with 0, only those
        // already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
