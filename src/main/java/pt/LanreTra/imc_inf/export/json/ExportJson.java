/*
 * Serialises every child and calculation row into one JSON object with Gson and reads such an
 * object back. On import it inserts the children before the calculations into the database.
 */
package pt.LanreTra.imc_inf.export.json;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;

public class ExportJson {
    /**
     * Gson uses these field names as JSON keys, so renaming them breaks reading files exported
     * earlier.
     */
    public class Json{

        List<Child> childList;
        List<Calculo> calcuList;
    }

    private Context context;

    Json jsonObjct;

    public String exportar(){

        jsonObjct = new Json();

        jsonObjct.childList = App.getInstance().getDb().childDao().getAll();

        jsonObjct.calcuList = App.getInstance().getDb().calculoDao().getAll();

        Gson gson = new Gson();

        return  gson.toJson(jsonObjct);

    }

    public Json importar(String json){

        Gson gson = new Gson();

        Json jsonObjct = gson.fromJson(json,Json.class);

        App.getInstance().getDb().childDao().insert(jsonObjct.childList);
        App.getInstance().getDb().calculoDao().insert(jsonObjct.calcuList);

        return jsonObjct;
    }



}
