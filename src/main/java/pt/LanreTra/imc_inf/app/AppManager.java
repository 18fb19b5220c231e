/*
 * Static entry points for the child-related flows. onFinishMeasurement opens the result screen,
 * saves the measurement shortly after, and schedules measurement alerts for the active child.
 * addChild opens the add-child dialog directly while the stored child count is below a
 * remote-config limit, and otherwise requires a rewarded video first; a finished video unlocks
 * adding for the rest of the process through a static flag. deleteChild asks for confirmation,
 * then updates the list and removes the child's calculations and the child row.
 */
package pt.LanreTra.imc_inf.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.ResultActivity;
import pt.LanreTra.imc_inf.adapter.ChildsListAdapter;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.DialogAddChild;
import pt.LanreTra.imc_inf.notifications.UtilAlarm;
import pt.LanreTra.imc_inf.utils.DialogAlertUtils;
import pt.LanreTra.imc_inf.view.SuperSnackbar;
import pt.lanretra.rentcomps.dialogs.DialogJustificaAdPremio;
import pt.lanretra.rentcomps.dialogs.MyInterface_JustificaAdPremio;
import pt.lanretra.rentcomps.utils.AdMobBaseUtils;

public class AppManager {


    public static void onFinishMeasurement(View view, Child criancaActiva, PercentilCalculator percentilCalculator) {
        Context context = view.getContext();
        // The calculator travels as a Serializable extra.
        context.startActivity(new Intent(context, ResultActivity.class).putExtra(ResultActivity.CALCULATOR, percentilCalculator));

        // Only measurements tied to a saved child, with a positive id, are stored; the insert is
        // posted 250 ms later on the calling thread's looper, after the result screen has been
        // requested.
        if (percentilCalculator.getCalculo().getChildId() > 0)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getInstance().getDb().calculoDao().insert(percentilCalculator.getCalculo());
                }
            }, 250);


        // With no active child, no snackbar is shown and no alert is scheduled.
        if (criancaActiva != null) {
            if (criancaActiva.isToNotify())
                SuperSnackbar.show(view, R.string.alerta_alarme_mensar_ira_ser_emitido);


            // Alerts are scheduled from the current time for any active child, whether or not
            // isToNotify is set; that flag only controls the snackbar.
            UtilAlarm.ajendarAlertasMedicao(context, criancaActiva.getId(), System.currentTimeMillis());
        }

    }

    /**
     * Static, so it lasts while the process lives and is never reset here; once true, every later
     * addChild call skips the count check.
     */
    static private boolean addNovaCrianca = false;

    public static void addChild(final Activity context, final OnAddChildValid onAddChildValid) {
        // Estabelecer número de crianças permitidas antes de abrir o anúncio.
        if (!addNovaCrianca && App.getInstance().getDb().childDao().getCount() >= App.getRemoteConfig().getLong(Constant.NUM_CRIANCAS_SEM_ABRIR_PREMIO)) {
            // Reached when the count meets or passes the limit: with a limit of 2 and two children
            // saved, 2 >= 2 leads here, while with one child the else branch opens the dialog at
            // once.
            new DialogJustificaAdPremio(context, context.getString(R.string.premio_titulo), context.getString(R.string.premio_summary),
                    context.getString(R.string.premio_btn), R.drawable.ic_premio, new MyInterface_JustificaAdPremio() {

                @Override
                public void onClick_show() {
                    App.adMob().showRewardedVideoAd(context, "YOUR_AD_UNIT_ID", new AdMobBaseUtils.AdRewardedListener() {
                        @Override
                        public void onDetectFim(boolean conclude) {
                            // Only a finished video leads on; an unfinished one, or a failed load
                            // reported through onNotLoadComplete, does nothing.
                            if (conclude) {
                                DialogAlertUtils.showConclusion(context, R.string.premio_parabens, new DialogAlertUtils.ConfirmationListner() {
                                    @Override
                                    public void onConfirmationListner() {
                                        openDialogAddChild(context, onAddChildValid);
                                        // Set after the dialog opens, so the unlock affects later
                                        // calls.
                                        addNovaCrianca = true;
                                    }
                                });
                            }

                        }

                        @Override
                        public void onNotLoadComplete() {


                        }


                    });

                }

            });

        } else {
            openDialogAddChild(context, onAddChildValid);

        }

    }

    private static void openDialogAddChild(Context context, final OnAddChildValid onAddChildValid) {
        // The caller's callback runs only once the dialog reports a concluded child.
        new DialogAddChild(context, null, new DialogAddChild.OnConcludeListener() {

            @Override
            public void onConclude(Child activeChild) {
                onAddChildValid.onAddChild(activeChild);

            }
        });
    }

    public interface OnAddChildValid {
        void onAddChild(Child criancaActiva);
    }


    public static void deleteChild(final Context context, final Child childToRemove, final ChildsListAdapter mAdapter, final Integer position) {
        DialogAlertUtils.showConfirmation(context, R.string.s2, new DialogAlertUtils.ConfirmationListner() {
            @Override
            public void onConfirmationListner() {
                // The adapter is optional; when given, it is told of the removal at position and
                // of the shift of the items after it, before the database rows are deleted.
                if (mAdapter != null) {
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());
                }
                // The child's calculations are deleted by its id first, and only then the child
                // row.
                App.getInstance().getDb().calculoDao().deleteById(childToRemove.getId());
                App.getInstance().getDb().childDao().delete(childToRemove);

            }

        });

    }


}
