/*
 * Package-private enum with three values, usable only inside this package.
 */
package pt.LanreTra.imc_inf.utils.swipController;

enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
