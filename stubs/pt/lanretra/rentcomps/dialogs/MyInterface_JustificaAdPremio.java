// Stand-in for the maker's reward-dialog listener (rentcomps), written for this app.
package pt.lanretra.rentcomps.dialogs;

public interface MyInterface_JustificaAdPremio {

    /** The user chose to watch the rewarded video. */
    void onClick_show();
}
