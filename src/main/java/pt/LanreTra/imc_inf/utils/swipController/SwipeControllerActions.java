/*
 * Empty default callbacks taking a position; subclasses override only what they need.
 */
package pt.LanreTra.imc_inf.utils.swipController;

public abstract class SwipeControllerActions {

    public void onRightClicked(int position) {
    }

    public void onLeftClicked(int position) {
    }
}
