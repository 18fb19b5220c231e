/*
 * Shared string constants: short keys and Remote Config parameter names used by other classes.
 * NUM_CRIANCAS_SEM_ABRIR_PREMIO, VALIDATE_ERROR_VALIDE and VALIDATE_ERROR_ACEITABLE are read from
 * Firebase Remote Config in the code shown. NAME and NUM_MESES both equal "n", as do
 * NUM_DIAS_ACEITAVEL and NUM_DIAS_MINIMO, so each pair refers to the same entry wherever both are
 * used as keys.
 */
package pt.LanreTra.imc_inf.app;

public class Constant {

    public final static String ALTURA = "h";
    public final static String CHILD_ID = "ci";
    public final static String DATE = "d";
    public final static String EXTRA_TEXT = "e";
    public final static String ID = "id";
    public final static String IMC = "i";
    public final static String IS_BOY = "ib";
    public final static String IS_TO_NOTIFY = "in";
    public final static String KEY = "key";
    public final static String NAME = "n";
    public final static String NASCIMENTO = "b";
    /**
     * Its remote value is the child count from which addChild asks for a rewarded video.
     */
    public final static String NUM_CRIANCAS_SEM_ABRIR_PREMIO = "numero_free_child";
    public final static String NUM_DIAS_ACEITAVEL = "num_dias_minimo";
    public final static String NUM_DIAS_MINIMO = "num_dias_minimo";
    public final static String NUM_DIAS_TO_NOTIFY = "num_dias_to_notify";
    public final static String NUM_MESES = "n";
    public final static String PERCENTIL = "p";
    public final static String PESO = "w";
    public final static String UNIDADE_MEDIDA = "u";
    public final static String VALIDATE_ERROR_ACEITABLE = "validate_error_aceitable";
    public final static String VALIDATE_ERROR_VALIDE = "validate_error_valide";


}
