/*
 * Holds a child's profile as the child table row, a Gson shape and a Firebase record. toMap writes
 * the fields under the shared Constant keys, and setByDataSnapshot reads them back, taking the key
 * from the snapshot itself rather than from the map.
 */
package pt.LanreTra.imc_inf.data.dto;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import pt.LanreTra.imc_inf.app.Constant;
import pt.LanreTra.imc_inf.utils.ParseUtils;
import pt.LanreTra.imc_inf.utils.StringUtils;

@Entity(tableName = "child", indices = {@Index(value = {"key"}, unique = true)})
public class Child implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @SerializedName(Constant.ID)
    private int id;
    @NonNull
    @SerializedName(Constant.KEY)
    private String key;
    @SerializedName(Constant.NAME)
    private String name;
    @SerializedName(Constant.NASCIMENTO)
    private long nacimento;
    @SerializedName(Constant.IS_BOY)
    private boolean isBoy;
    // Starts as true for new objects; a complete snapshot read overwrites it.
    @SerializedName(Constant.IS_TO_NOTIFY)
    private boolean isToNotify = true;

    public Child() {
    }

    public Child(DataSnapshot dataSnapshot) {
        setByDataSnapshot(dataSnapshot);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNacimento() {
        return nacimento;
    }

    public void setNacimento(long nacimento) {
        this.nacimento = nacimento;
    }

    public String getNacimentoString() {
        return StringUtils.formatDate(nacimento);
    }

    public boolean isBoy() {
        return isBoy;
    }

    public void setBoy(boolean isboy) {
        this.isBoy = isboy;
    }

    public boolean isToNotify() {
        return isToNotify;
    }

    public void setToNotify(boolean toNotify) {
        this.isToNotify = toNotify;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // The key is not written here; setByDataSnapshot takes it from the snapshot key instead.
        Map<String, Object> param = new HashMap<>();

        param.put(Constant.ID, id);
        param.put(Constant.NAME, name);
        param.put(Constant.NASCIMENTO, nacimento);
        param.put(Constant.IS_BOY, isBoy);
        param.put(Constant.IS_TO_NOTIFY, isToNotify);

        return param;
    }

    @Exclude
    public void setByDataSnapshot(DataSnapshot dataSnapshot) {
        Log.v("#CENA#", "" + dataSnapshot.toString());
        try {
            this.key = dataSnapshot.getKey();
            this.id = ParseUtils.tryParseInt("" + dataSnapshot.child(Constant.ID).getValue(), 0);
            this.name = (String) dataSnapshot.child(Constant.NAME).getValue();
            // These casts unbox directly, so a missing birth date, sex or notify flag throws a
            // NullPointerException. The catch only logs it, and the fields after the failing one
            // keep their previous values, so isToNotify can stay at its default.
            this.nacimento = (Long) dataSnapshot.child(Constant.NASCIMENTO).getValue();
            this.isBoy = (Boolean) dataSnapshot.child(Constant.IS_BOY).getValue();
            this.isToNotify = (Boolean) dataSnapshot.child(Constant.IS_TO_NOTIFY).getValue();

        } catch (Exception e) {
            Log.v("#JM#", "Dados: " + dataSnapshot.toString() + "\n" +
                    "Exception: " + e.getMessage() + "\n" + e.getCause());
        }
    }


}
