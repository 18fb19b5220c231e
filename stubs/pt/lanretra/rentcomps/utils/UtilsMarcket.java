// Stand-in for the maker's store/e-mail/share helper (rentcomps), written for this app: builds and
// starts the real intents (e-mail to the maker, the store pages, the share sheet) and the options
// menu entries that lead to them.
package pt.lanretra.rentcomps.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

public class UtilsMarcket {

    /** Placeholders, like the ad unit ids in AdMobUtils. */
    public static final String EMAIL = "YOUR_SUPPORT_EMAIL";
    public static final String PUBLISHER = "YOUR_PUBLISHER_NAME";

    /** Ids of the options menu entries. */
    public static final int MENU_RATE = 101;
    public static final int MENU_SHARE = 102;
    public static final int MENU_SUGGESTION = 103;

    public static void onCreateOptionsMenu(Activity activity, Menu menu) {
        menu.add(Menu.NONE, MENU_RATE, Menu.NONE, "Avaliar a aplicação");
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "Partilhar");
        menu.add(Menu.NONE, MENU_SUGGESTION, Menu.NONE, "Enviar sugestão");
    }

    /** Returns true when the item was one of the entries above; appName heads the shared text. */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item, CharSequence appName) {
        switch (item.getItemId()) {
            case MENU_RATE:
                openAppInStore(activity);
                return true;
            case MENU_SHARE:
                shareThisApp(activity, appName.toString());
                return true;
            case MENU_SUGGESTION:
                sendEmail(activity);
                return true;
            default:
                return false;
        }
    }

    /** An e-mail to the maker with the app's name in the subject. */
    public static void sendEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sugestão: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        activity.startActivity(Intent.createChooser(intent, "Enviar sugestão"));
    }

    /** The maker's apps in the store app, or on the store's web site without one. */
    public static void openMyStore(Activity activity) {
        openStore(activity, "search?q=pub:" + Uri.encode(PUBLISHER), "search?q=pub:" + Uri.encode(PUBLISHER));
    }

    /** This app's page in the store app, or on the store's web site without one. */
    public static void openAppInStore(Context context) {
        openStore(context, "details?id=" + context.getPackageName(), "apps/details?id=" + context.getPackageName());
    }

    /** Shares text followed by the app's store link. */
    public static void shareThisApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, (text.isEmpty() ? "" : text + " ")
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Partilhar"));
    }

    private static void openStore(Context context, String marketPath, String webPath) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }
}
