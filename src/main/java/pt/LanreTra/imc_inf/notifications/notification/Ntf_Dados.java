/*
 * Plain holder for a notification's ID, icons and texts, read by Notifications within this
 * package.
 */
package pt.LanreTra.imc_inf.notifications.notification;

public final class Ntf_Dados {

    /**
     * Constructors that take no ID leave it at 1, so their notifications replace one another.
     */
    int id = 1;
    int iconLarg, iconSmall;
    String msg, title, text;

    public Ntf_Dados(int iconLarg, int iconSmall, String title, String text) {
        this.iconLarg = iconLarg;
        this.iconSmall = iconSmall;
        this.title = title;
        this.text = text;
        // msg serves as the ticker; without an explicit one it repeats the text.
        this.msg = text;
    }

    public Ntf_Dados(int iconLarg, int iconSmall, String msg, String title, String text) {
        this.iconLarg = iconLarg;
        this.iconSmall = iconSmall;
        this.msg = msg;
        this.title = title;
        this.text = text;
    }

    public Ntf_Dados( int id, int iconLarg, int iconSmall, String title, String text) {
        this.id = id;
        this.iconLarg = iconLarg;
        this.iconSmall = iconSmall;
        this.title = title;
        this.text = text;
        this.msg = text;
    }
}
