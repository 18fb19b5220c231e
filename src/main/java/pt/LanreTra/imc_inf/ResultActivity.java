/*
 * Shows a calculation result: onCreate takes the PercentilCalculator serialized under CALCULATOR
 * and hands it to ResultFragment. Leaving the screen triggers the counted interstitial ad.
 */
package pt.LanreTra.imc_inf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.fragment.ResultFragment;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;

public class ResultActivity extends AppCompatActivity {

    /**
     * Intent extra key for the Serializable PercentilCalculator; if the extra is missing, the cast
     * yields null and null goes to ResultFragment.
     */
    public static final String CALCULATOR = "calculator";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        //noinspection ConstantConditions
        final PercentilCalculator calculator = (PercentilCalculator) getIntent().getSerializableExtra(CALCULATOR);

        FragmentWorkFlow.replaceFragment(this, ResultFragment.newInstance(calculator));
        setTitle(getString(R.string.title_main));
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the ad appears as the result screen closes.
        App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
    }


}
