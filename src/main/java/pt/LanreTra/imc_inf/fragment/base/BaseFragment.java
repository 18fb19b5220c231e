/*
 * On each resume, a subclass pushes its title and identifier to the hosting activity, taking both
 * from the two protected hooks it overrides.
 */
package pt.LanreTra.imc_inf.fragment.base;

import androidx.fragment.app.Fragment;

import pt.LanreTra.imc_inf.Activity_Master;

public class BaseFragment extends Fragment {


    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // A String is shown as is and an Integer is treated as a string resource ID; null, the
            // default, leaves the title unchanged.
            if (getTiTle() instanceof String) {
                getActivity().setTitle((String) getTiTle());
            }
            if (getTiTle() instanceof Integer) {
                getActivity().setTitle((Integer) getTiTle());
            }

            if(getActivity() instanceof Activity_Master) {
                ((Activity_Master) getActivity()).setCorrentFragment(getCorrentFragment());
            }
        }
    }

    protected Object getTiTle(){
         return null;
    }

    protected Integer getCorrentFragment(){
         return null;
    }
}
