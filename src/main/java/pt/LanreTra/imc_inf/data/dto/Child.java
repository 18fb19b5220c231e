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

import pt.LanreTra.imc_inf.utils.ParseUtils;
import pt.LanreTra.imc_inf.utils.StringUtils;

@Entity(tableName = "child", indices = {@Index(value = {"key"}, unique = true)})
public class Child implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    private int id;
    @NonNull
    @SerializedName("key")
    private String key;
    @SerializedName("n")
    private String name;
    @SerializedName("b")
    private long nacimento;
    @SerializedName("ib")
    private boolean isBoy;
    // New children are notified unless this is turned off.
    @SerializedName("in")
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

    // key is left out because it is the snapshot key. nacimento and the flags go out as Long and
    // Boolean, and setByDataSnapshot casts them back.
    @Exclude
    public Map<String, Object> toMap() {
        Map<String, Object> param = new HashMap<>();

        param.put("id", id);
        param.put("n", name);
        param.put("b", nacimento);
        param.put("ib", isBoy);
        param.put("in", isToNotify);

        return param;
    }

    @Exclude
    public void setByDataSnapshot(DataSnapshot dataSnapshot) {
        Log.v("#CENA#", "" + dataSnapshot.toString());
        // A missing "b", "ib" or "in" unboxes null and throws. Later fields keep their previous
        // values (isToNotify stays true on a new object), and the exception is only logged.
        try {
            this.key = dataSnapshot.getKey();
            // Falls back to 0 when "id" cannot be parsed.
            this.id = ParseUtils.tryParseInt("" + dataSnapshot.child("id").getValue(), 0);
            this.name = (String) dataSnapshot.child("n").getValue();
            this.nacimento = (Long) dataSnapshot.child("b").getValue();
            this.isBoy = (Boolean) dataSnapshot.child("ib").getValue();
            this.isToNotify = (Boolean) dataSnapshot.child("in").getValue();

        } catch (Exception e) {
            Log.v("#JM#", "Dados: " + dataSnapshot.toString() + "\n" +
                    "Exception: " + e.getMessage() + "\n" + e.getCause());
        }
    }


}
