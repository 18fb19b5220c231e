package pt.LanreTra.imc_inf.data;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.bd.local.ChildDao;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;

/**
 * Queries that join measurements to their children. Each list keeps the order of the measurement
 * query, and a measurement whose child no longer exists is skipped.
 */
public class Repository {

    // Crianças cuja última medição tem pelo menos 'days' dias
    public static List<Child> getChildrenByNumberDaysMeasurement(int days) {
        return getChildren(App.getInstance().getDb().calculoDao().getCalcsWithMoreThan(System.currentTimeMillis(), days));
    }

    // Crianças cuja última medição tem percentil igual ou maior que 'percentil'
    public static List<Child> getChildrenByPercintilMaiorQue(int percentil) {
        return getChildren(App.getInstance().getDb().calculoDao().getCalcsWithMorePercentil(percentil));
    }

    private static List<Child> getChildren(List<Calculo> calculos) {
        ChildDao childDao = App.getInstance().getDb().childDao();
        List<Child> children = new ArrayList<>();
        for (Calculo calculo : calculos) {
            Child child = childDao.getById(calculo.getChildId());
            if (child != null) {
                children.add(child);
            }
        }
        return children;
    }
}
