/*
 * Static helpers that add or replace fragments in an activity through the support FragmentManager.
 * The shorter overloads fill in R.id.fragment_content as the container and forward to the
 * overloads taking a view ID, which each build, tag and commit one transaction. Fragments are
 * tagged with their class name, so findFragmentByTag with that name finds them, and a second
 * instance of the same class gets the same tag. The FragmentManager overload serves dialogs and
 * removes any fragment already under the "dialog" tag.
 */
package pt.LanreTra.imc_inf.fragment.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pt.LanreTra.imc_inf.R;

public class FragmentWorkFlow {

    private static final String TAG = "FragmentWorkFlow";

    public static void addFragment(FragmentActivity fragmentActivity, Fragment newFragment) {
        addFragment(fragmentActivity, R.id.fragment_content, newFragment);
    }

    public static void replaceFragment(FragmentActivity fragmentActivity, Fragment fragment) {
        replaceFragment(fragmentActivity, R.id.fragment_content, fragment);
    }

    public static void addFragment(FragmentActivity fragmentActivity, Fragment fragment, Boolean addToBackStack) {
        addFragment(fragmentActivity, R.id.fragment_content, fragment, addToBackStack);
    }

    public static void replaceFragment(FragmentActivity fragmentActivity, Fragment fragment, Boolean addToBackStack) {
        replaceFragment(fragmentActivity, R.id.fragment_content, fragment, addToBackStack);
    }

    public static void addFragment(FragmentActivity fragmentActivity, int ViewId, Fragment newFragment) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // commit() is asynchronous: the fragment is attached when the manager next runs pending
        // transactions, not when this returns, and like any commit it throws if the activity state
        // has already been saved.
        fragmentTransaction.add(ViewId, newFragment, newFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public static void replaceFragment(FragmentActivity fragmentActivity, int ViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewId, fragment, fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public static void addFragment(FragmentActivity fragmentActivity, int ViewId, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ViewId, fragment, fragment.getClass().getName());
        // addToBackStack is unboxed here, so passing null throws; with true, Back undoes this
        // transaction, and the entry is named after the class's canonical name.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getCanonicalName());
        }
        fragmentTransaction.commit();
    }

    public static void replaceFragment(FragmentActivity fragmentActivity, int ViewId, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getCanonicalName());
        }
        fragmentTransaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int ViewId, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Only a DialogFragment is acted on; for any other fragment no transaction is committed.
        if (fragment instanceof DialogFragment) {

            Fragment previousFragment = fragmentManager.findFragmentByTag("dialog");

            if (previousFragment != null) {
                ft.remove(previousFragment);
            }

            // The back-stack entry lets Back pop the dialog and restore a removed previous one in
            // a single step.
            ft.addToBackStack(null);
            DialogFragment dialogFragment = (DialogFragment) fragment;
            // show() commits this transaction, with the removal and the back-stack entry, under
            // the same "dialog" tag.
            dialogFragment.show(ft, "dialog");
        }
    }
}
