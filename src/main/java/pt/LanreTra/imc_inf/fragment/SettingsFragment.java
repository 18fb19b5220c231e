/*
 * Shows the preference screen and wires its buttons for backup, restore and an optional login. It
 * does not extend BaseFragment, so onCreatePreferences sets the activity title and navigation
 * selection itself. The backup and restore actions rely on the host being Activity_Master, whose
 * file and login methods they call.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.SAFActivity;
import pt.LanreTra.imc_inf.export.json.ExportJson;

public class SettingsFragment extends PreferenceFragmentCompat {

    SharedPreferences sharedPreferences;
    Context context;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }


    /**
     * Returns a resource id, so only the Integer branch in onCreatePreferences applies.
     */
    protected Object getTiTle() {
        return R.string.settings;
    }

    protected Integer getCorrentFragment() {
        return R.id.navigation_config;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String root) {
        addPreferencesFromResource(R.xml.settings);

        // Context and preferences come from the hosting activity, so this must run while the
        // fragment is attached.
        context = getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (getActivity() != null) {
            if (getTiTle() instanceof String) {
                getActivity().setTitle((String) getTiTle());
            }
            if (getTiTle() instanceof Integer) {
                getActivity().setTitle((Integer) getTiTle());
            }

            // The navigation selection is set only when the host is Activity_Master and an id is
            // given.
            if ((getActivity() instanceof Activity_Master) && (getCorrentFragment() != null)) {
                ((Activity_Master) getActivity()).setCorrentFragment(getCorrentFragment());
            }
        }


        // The exported JSON string is handed to the activity's createFile with a fixed file name
        // and the "text/bmidata" type, so the user picks where it is saved.
        findPreference("save").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final String data = new ExportJson().exportar();
                final String name = "backup.bmidata".toLowerCase();
                ((Activity_Master) getActivity()).createFile(name, "text/bmidata", data.getBytes());

                return true;
            }
        });


        // Reading is asynchronous: the activity opens a document of the same type and passes its
        // text to the callback, which imports it.
        findPreference("load").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((Activity_Master) getActivity()).readFile("text/bmidata", new SAFActivity.OnDocumentRead() {
                    @Override
                    public void onDocumentRead(String document) {
                        new ExportJson().importar(document);
                    }
                });
                return true;
            }
        });



        // The login preference may be absent from the XML, so the listener is attached only when
        // it is found.
        if(findPreference("login") != null){
            findPreference("login").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((Activity_Master) getActivity()).initLogin();
                    return true;
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
