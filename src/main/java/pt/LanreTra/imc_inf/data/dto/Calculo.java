/*
 * Holds one BMI measurement for a child and serves as the calculo table row, a Gson shape and a
 * Firebase record. setPeso keeps weight in kilograms in _peso, and setAlturaMenor keeps height in
 * metres in _alturaMaior. When unidadeMedida is 'I', the getters and setters convert to and from
 * pounds and inches, so the unit must be set before setPeso or setAlturaMenor is called. percentil
 * selects the result text and colour, and toMap and setByDataSnapshot write and read the same
 * Firebase keys.
 */
package pt.LanreTra.imc_inf.data.dto;

import android.content.Context;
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

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.Constant;
import pt.LanreTra.imc_inf.utils.ParseUtils;
import pt.LanreTra.imc_inf.utils.StringUtils;

@Entity(tableName = "calculo", indices = {@Index(value = {"key"}, unique = true)})
public class Calculo implements Serializable {
    // Room assigns the id on insert when it is still zero.
    @PrimaryKey(autoGenerate = true)
    @SerializedName(Constant.ID)
    private int id;
    // Must be non-null and is unique in the table. setByDataSnapshot fills it from the snapshot's
    // own key, and toMap leaves it out.
    @NonNull
    @SerializedName(Constant.KEY)
    private String key;

    @SerializedName(Constant.DATE)
    private long date;
    @SerializedName(Constant.CHILD_ID)
    private int childId;
    // Kept in kilograms by setPeso whatever the unit; it is public, so direct writes skip the
    // conversion.
    @SerializedName(Constant.PESO)
    public float _peso;
    // Kept in metres by setAlturaMenor; it is the stored value behind both height getters.
    @SerializedName(Constant.ALTURA)
    public float _alturaMaior;

    @SerializedName(Constant.EXTRA_TEXT)
    private String extraText;

    @SerializedName(Constant.NUM_MESES)
    private int numMeses;
    @SerializedName(Constant.IMC)
    private float imc;
    @SerializedName(Constant.PERCENTIL)
    private int percentil;

    // 'I' selects pounds and inches in the getters and setters; any other value means kilograms
    // and centimetres. It is stored as an INTEGER column and sent to Firebase as its int code.
    @SerializedName(Constant.UNIDADE_MEDIDA)
    private char unidadeMedida;

    public Calculo() {
    }

    // Sets the unit first, so later setPeso and setAlturaMenor calls convert their input
    // correctly.
    public Calculo(char unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Calculo(DataSnapshot dataSnapshot) {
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

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public int getNumMeses() {
        return numMeses;
    }

    public void setNumMeses(int numMeses) {
        this.numMeses = numMeses;
    }

    public long getDate() {
        return date;
    }

    public String getDateString() {
        return StringUtils.formatDate(date);
    }

    public void setDate(long data) {
        this.date = data;
    }

    public float getImc() {
        return imc;
    }

    public void setImc(float imc) {
        this.imc = imc;
    }

    public int getPercentil() {
        return percentil;
    }

    public void setPercentil(int percentil) {
        this.percentil = percentil;
    }

    public char getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(char unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public float getPeso() {
        if (unidadeMedida == 'I') {// se estiver em libras retorna libras
            // Example: 20 kg stored with unit 'I' reads as 20 × 2.2046225 ≈ 44.09 lb.
            return _peso * 2.2046225f;
        }
        return _peso;
    }

    public void setPeso(float peso) {
        if (unidadeMedida == 'I') {// se estiver em libras converte para kg
            // Example: 44.09 lb entered is stored as about 20 kg.
            this._peso = peso / 2.2046225f;
        } else {
            this._peso = peso;
        }
    }

    // Returns centimetres from the stored metres (1.2 m / 0.01 = 120 cm); for 'I' it converts
    // those to inches (120 × 0.3937 ≈ 47.24 in).
    public float getAlturaMenor() {
        if (unidadeMedida == 'I') {// se estiver em polegada retorna polegada
            return (_alturaMaior / .01f) * 0.39370078f;
        }
        return _alturaMaior / .01f; // se estiver em centimetros
    }

    // Returns the stored metres unchanged, or inches for 'I' (1.2 m × 39.37 ≈ 47.24 in).
    public float getAlturaMaior() {
        if (unidadeMedida == 'I') // se estiver em polegada retorna polegada
        {
            return _alturaMaior * 39.37008f;
        }
        return _alturaMaior;
    }

    // Takes centimetres, or inches for 'I', and stores metres: 120 cm × 0.01 = 1.2 m, and 47.24 in
    // / 39.37 ≈ 1.2 m.
    public void setAlturaMenor(float alturaMenor) {
        if (unidadeMedida == 'I') {//se estiver em polegada converte para metros
            this._alturaMaior = alturaMenor / 39.37008f;
        } else {
            this._alturaMaior = alturaMenor * .01f; // armazenar em metros
        }
    }

    // Splits numMeses into years and remaining months. For example, 25 gives 2 years plus 1 month
    // using the singular mes string, while 24 gives only the years part.
    public String getIdade(Context context) {
        int anos = numMeses / 12;
        int meses = numMeses % 12;

        String output = anos + " " + context.getString(R.string.anos);

        if (meses != 0) {
            String caso = context.getString(R.string.meses);

            if (meses == 1) {
                caso = context.getString(R.string.mes);
            }

            output += " " + context.getString(R.string.and) + " " + meses + " " + caso;
        }

        return output;
    }

    // Returns a string resource id. For example, percentil 84 maps to relatorio_adequado and 85
    // maps to relatorio_sobrepeso.
    public int getResultStringId() {

        // Bands: below 5, 5 to 84, 85 to 94, and 95 or more.
        if (percentil < 5) {
            // MAGREZA
            return R.string.relatorio_magro;
        } else if (percentil >= 5 && percentil < 85) {
            // ADEQUADO
            return R.string.relatorio_adequado;
        } else if (percentil >= 85 && percentil < 95) {
            // SOBREPESO
            return R.string.relatorio_sobrepeso;
        } else {
            // OBESIDADE
            return R.string.relatorio_obesidade;
        }

    }

    // Uses the same bands as getResultStringId but returns a colour resource id; the lowest band
    // and the 85 to 94 band share orange.
    public int getColor() {

        if (percentil < 5) {
            // MAGREZA
            return R.color.colorOrange;
        } else if (percentil >= 5 && percentil < 85) {
            // ADEQUADO
            return R.color.colorGreen;
        } else if (percentil >= 85 && percentil < 95) {
            // SOBREPESO
            return R.color.colorOrange;
        } else if (percentil >= 95) {
            // OBESIDADE
            return R.color.colorRed;
        } else {
            return R.color.colorPrimary;
        }

    }

    @Exclude
    public Map<String, Object> toMap() {
        Map<String, Object> param = new HashMap<>();

        param.put(Constant.ID, id);
        param.put(Constant.DATE, date);
        param.put(Constant.CHILD_ID, childId);
        // Floats go out as strings and come back through tryParseFloat in setByDataSnapshot; the
        // unit goes out as its int code.
        param.put(Constant.PESO, "" + _peso);
        param.put(Constant.ALTURA, "" + _alturaMaior);
        param.put(Constant.EXTRA_TEXT, extraText);
        param.put(Constant.NUM_MESES, numMeses);
        param.put(Constant.IMC, "" + imc);
        param.put(Constant.PERCENTIL, percentil);
        param.put(Constant.UNIDADE_MEDIDA, (int) unidadeMedida);

        return param;
    }

    @Exclude
    public void setByDataSnapshot(DataSnapshot dataSnapshot) {
        // Fields are assigned in order inside one try. If a step fails part-way, such as a date
        // that is not a Long, the earlier fields keep their new values, the later ones stay
        // unchanged, and the failure is only logged.
        Log.v("#CENA#", "" + dataSnapshot.toString());
        try {
            this.key = dataSnapshot.getKey();
            this.id = ParseUtils.tryParseInt("" + dataSnapshot.child(Constant.ID).getValue());
            this.date = (Long) dataSnapshot.child(Constant.DATE).getValue();
            this.childId = ParseUtils.tryParseInt("" + dataSnapshot.child(Constant.CHILD_ID).getValue());
            this._peso = ParseUtils.tryParseFloat("" + dataSnapshot.child(Constant.PESO).getValue());
            this._alturaMaior = ParseUtils.tryParseFloat("" + dataSnapshot.child(Constant.ALTURA).getValue());
            this.extraText = (String) dataSnapshot.child(Constant.EXTRA_TEXT).getValue();
            this.numMeses = ParseUtils.tryParseInt("" + dataSnapshot.child(Constant.NUM_MESES).getValue());
            this.imc = ParseUtils.tryParseFloat("" + dataSnapshot.child(Constant.IMC).getValue());
            this.percentil = ParseUtils.tryParseInt("" + dataSnapshot.child(Constant.PERCENTIL).getValue());
            // Turns the int code written by toMap back into the unit char.
            this.unidadeMedida = (char) ParseUtils.tryParseInt("" + dataSnapshot.child(Constant.UNIDADE_MEDIDA).getValue());

        } catch (Exception e) {
            Log.v("#JM#", "Dados: " + dataSnapshot.toString() + "\n" +
                    "Exception: " + e.getMessage() + "\n" + e.getCause());
        }
    }

}
