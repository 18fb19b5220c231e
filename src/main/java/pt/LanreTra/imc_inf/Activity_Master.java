/*
 * Main screen of the app: a toolbar and navigation drawer whose items swap the fragment shown in
 * the content area. onCreate builds the drawer, then either opens one child's measurement history
 * when the launching intent asks for it, or shows the dashboard. On the first launch it shows the
 * info screen and the terms dialog instead. It also sets up interstitial, banner and rewarded ads.
 * selectFragment records the shown screen in correntFragment, and setCorrentFragment highlights
 * that drawer item, so both stay in step after every tap.
 */
package pt.LanreTra.imc_inf;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.app.Constant;
import pt.LanreTra.imc_inf.fragment.ChildrenListFragment;
import pt.LanreTra.imc_inf.fragment.DashboardFragment;
import pt.LanreTra.imc_inf.fragment.InfoFragment;
import pt.LanreTra.imc_inf.fragment.MeasuermentListFragment;
import pt.LanreTra.imc_inf.fragment.SettingsFragment;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;
import pt.LanreTra.imc_inf.utils.DialogAlertUtils;
import pt.lanretra.rentcomps.utils.UtilsMarcket;

public class Activity_Master extends SAFActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Value of the GO_TO extra that makes onCreate open the measurement history of the child whose
     * id travels in REQUEST_ID.
     */
    public static final int CHILD_DETAILS = 1;
    /**
     * Last created instance, set in onCreate and handed out by getInstance; it stays null until
     * the first onCreate runs.
     */
    private static Activity_Master THIS;
    /**
     * Drawer item id of the screen on show; actions that swap no fragment (mail, store, share)
     * leave it unchanged, so the highlight returns to the previous screen.
     */
    private int correntFragment = R.id.navigation_main;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    public static final String GO_TO = "goTo";
    public static final String REQUEST_ID = "id";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._master_main);
        // Assigned before any fragment swap below, because those swaps pass THIS to
        // FragmentWorkFlow.
        THIS = this;

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer's open and close state to the toolbar's navigation icon; syncState
        // further down must run after the listener is set so the icon matches the drawer's current
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // verificar se a intencao traz um fragment para abrir
        if (getIntent().hasExtra(GO_TO)) {
            final int goToFragment = getIntent().getIntExtra(GO_TO, -1);
            // REQUEST_ID falls back to 0 when the caller set GO_TO without an id.
            final int requestedId = getIntent().getIntExtra(REQUEST_ID, 0);

            if (goToFragment == CHILD_DETAILS) {
                FragmentWorkFlow.replaceFragment(THIS, MeasuermentListFragment.newInstance(requestedId));
                setTitle(getString(R.string.historico));
                navigationView.setCheckedItem(R.id.navigation_historico);
                correntFragment = R.id.navigation_historico;
                // Returning here skips the dashboard, the first-run handling and every ad setup
                // call below.
                return;
            }
        }


        //mostra o firagmento principal
        selectFragment(R.id.navigation_main);


        // On first launch the dashboard just shown is replaced by the info screen, the flag is
        // cleared so this runs once, and the terms dialog is shown; only later launches try the
        // counted interstitial.
        if (AppPreferencias.getInstance(this).firstTimeOpenApp()) {
            selectFragment(R.id.navigation_info);
            AppPreferencias.getInstance(this).firstTimeOpenApp(false);

            DialogAlertUtils.showConclusion(this, R.string.termos_e_consicoes, null);

        } else {
            App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        //Inic AdMob
        App.adMob().initAnuncioGrande("YOUR_INTERSTITIAL_AD_UNIT_ID",5, 5);
        // Places a banner ad inside the ll_admob container of the layout.
        App.adMob().createAndAdd("YOUR_BANNER_AD_UNIT_ID", findViewById(R.id.ll_admob));

        // The rewarded video ad is prepared only once the stored child count reaches the remote
        // config limit NUM_CRIANCAS_SEM_ABRIR_PREMIO, e.g. 3 children against a limit of 3
        // qualifies.
        if (App.getInstance().getDb().childDao().getCount() >= App.getRemoteConfig().getLong(Constant.NUM_CRIANCAS_SEM_ABRIR_PREMIO)) {
            App.adMob().initRewardedVideoAd("YOUR_REWARDED_AD_UNIT_ID");
        }


    }

    public static Activity_Master getInstance() {
        return THIS;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Menu content comes from UtilsMarcket; returning true makes the menu visible.
        UtilsMarcket.onCreateOptionsMenu(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // UtilsMarcket handles its own items first, then the framework gets the same item.
        UtilsMarcket.onOptionsItemSelected(this, item, getText(R.string.app_name));

        return super.onOptionsItemSelected(item);
    }


    /**
     * Switches screen, then closes the drawer; returning true marks the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        selectFragment(item.getItemId());

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Each of the four screen items replaces the fragment, calls showAnuncioGrandeCount and stores
     * the id; the dashboard passes false as the third replaceFragment argument, the other screens
     * pass show. Unknown ids do nothing beyond re-highlighting.
     */
    public void selectFragment(final int itemId) {

        Boolean show = true;

        switch (itemId) {

            case R.id.navigation_main:
                FragmentWorkFlow.replaceFragment(THIS, DashboardFragment.newInstance(), false);
                App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

                correntFragment = itemId;
                break;
            case R.id.navigation_historico:
                FragmentWorkFlow.replaceFragment(THIS, ChildrenListFragment.newInstance(), show);
                App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

                correntFragment = itemId;
                break;
            case R.id.navigation_info:
                FragmentWorkFlow.replaceFragment(THIS, InfoFragment.newInstance(InfoFragment.INFO_TYPE_INTRO), show);
                App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

                correntFragment = itemId;
                break;
            case R.id.navigation_config:
                FragmentWorkFlow.replaceFragment(THIS, SettingsFragment.newInstance(), show);
                App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

                correntFragment = itemId;
                break;
            case R.id.send_sugestao:
                UtilsMarcket.sendEmail(this);
                break;
            case R.id.more_apps:
                UtilsMarcket.openMyStore(this);
                break;
            case R.id.nav_share:
                UtilsMarcket.shareThisApp(this, "");
                break;
            default:

        }

        // Restores the highlight to the stored screen, e.g. tapping share while on history leaves
        // history checked.
        setCorrentFragment(correntFragment);
    }

    /**
     * selectFragment's int is boxed and never null here; a null from other callers calls
     * clearFocus instead of checking an item.
     */
    public void setCorrentFragment(Integer correntFragment) {

        if (correntFragment != null) {
            navigationView.setCheckedItem(correntFragment);

        } else {
            //se estiver a null limpar a vista para n ficar selecionado
            navigationView.clearFocus();
        }
    }


    @Override
    public void onBackPressed() {

        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


}
