/*
 * Turns one child and that child's list of calculations into a standalone HTML page whose inline
 * styles come from the app's colour resources. build() writes the head and style, then the child
 * header block, then one card per calculation in list order, and closes the body. getHeader()
 * stores the localised gender label in a field that getRegisto() reads, so the header must be
 * produced before any card. build() keeps that order. An empty list yields a page with the header
 * block only.
 */
package pt.LanreTra.imc_inf.export.html;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.utils.StringAppUtils;
import pt.LanreTra.imc_inf.utils.StringUtils;

public class ExportHtml {

    private Context context;
    private Child child;
    private List<Calculo> calculoList;
    /**
     * Localised boy or girl label; null until getHeader() has run, after which every card reuses
     * it.
     */
    private String gender;


    public ExportHtml(Context context, Child child, List<Calculo> calculos){
        this.context = context;
        this.child = child;
        this.calculoList = calculos;
    }

    public String build(){

        // Tag names are written in mixed case; HTML tag names are case-insensitive, so parsers
        // accept the page as is.
        String html = " <hTML>\n" +
                " <hEAD>\n" +
                " <TITLE>"+ getPagTitle()+"</TITLE>\n "+
                getStylePage() + " " +
                "</HEAD>\n" +
                " <BODY>\n";


        html += getHeader();

        // Cards follow the order of the list given to the constructor; nothing is sorted here.
        for (Calculo c : calculoList){

            html += getRegisto(c);
        }

        html += "</BODY>\n</HTML>\n";

        return html;
    }


    private String getRegisto(Calculo c){
        // One calculation card: a date heading, the entered age, height and weight, then a results
        // paragraph filled from a formatted resource with BMI, percentile, lower-cased gender, age
        // and the result text.
        String html = "<div class='clc-i'>\n" +
                "    <h2>"+StringUtils.formatDate(c.getDate())+"</H2>\n" +
                "    <h3>"+context.getString(R.string.info_inserida)+"</H3>\n" +
                "    <b> "+context.getString(R.string.idate_ate_medida)+"</b>"+context.getString(R.string.idate_ate_medida_2)+": "+c.getIdade(context)+"</br>\n" +
                "    <b> "+context.getString(R.string.altura)+": </b> "+ StringAppUtils.getAlturaMenor(c)+"</br>\n" +
                "    <b> "+context.getString(R.string.peso)+": </b>"+ StringAppUtils.getPeso(c)+"</br>\n" +
                "    <h3>"+context.getString(R.string.results)+"</H3>\n" +
                context.getString(R.string.results_summary,StringAppUtils.getImc(c),c.getPercentil(),gender.toLowerCase(),c.getIdade(context), context.getString(c.getResultStringId())) +
                "    </br>\n" +
                "</div>\n";

        return html;
    }

    private String getHeader(){

        // Set here rather than in the constructor; the cards written afterwards read this field
        // for their summary sentence.
        gender = child.isBoy() ? context.getString(R.string.boy) : context.getString(R.string.girl);



        String html = "<div class='chd-i' >\n" +
                "<h1>"+child.getName()+"</H1>\n" +
                "<b>"+context.getString(R.string.sexo)+": </b>"+gender+"</br>\n" +
                "<b>"+context.getString(R.string.dataNascimento)+": </b>"+child.getNacimentoString()+"</br>\n" +
                "</div>\n";

        return html;
    }



    private String getPagTitle(){
        return context.getString(R.string.app_name)+" - "+child.getName();
    }

    /**
     * Colours are resolved each time the page is built, so the output follows the current resource
     * values.
     */
    private String getStylePage(){
       return  "<link href=\"https://fonts.googleapis.com/css?family=Montserrat&display=swap\" rel=\"stylesheet\">\n" +
                "<style>\n" +
                "   body{background-color: "+getColorString(R.color.colorPrimary)+"; font-family: 'Montserrat', sans-serif;}\n" +
                "   h1  { margin-block-start:0.2em !important; margin-block-end: 0.2em !important; color:"+getColorString(R.color.colorTextLight)+"}\n" +
                "   h2  { margin-block-start:0.2em !important; margin-block-end: 0.2em !important; color:"+getColorString(R.color.colorAccentDark)+"}\n" +
                "   h3  { margin-block-start:0.5em !important; margin-block-end: 0.2em !important;}\n" +
                "   h4  { margin-block-start:0.2em !important; margin-block-end: 0.2em !important;}\n" +
                "   .chd-i {" +
                "       background-color: "+getColorString(R.color.colorPrimary)+";\n" +
                "       color: "+getColorString(R.color.colorWhite)+";\n" +
                "       padding: 15;\n" +
                "   }\n" +
                "   .clc-i {" +
                "       background-color: "+getColorString(R.color.colorWhite)+";\n" +
                "       color: "+getColorString(R.color.colorPrimary)+";\n" +
                "       padding: 15;\n" +
                "       margin: 15;\n" +
                "       border: 2px solid "+getColorString(R.color.colorPrimary)+";\n" +
                "       border-radius: 5px;\n" +
                "   }\n" +
                "</style>";
    }

    private String getColorString(int resColor){

        // The mask drops the alpha byte and %06x pads to six lowercase hex digits. For example,
        // 0xFF3F51B5 becomes #3f51b5 and 0xFF00000A becomes #00000a, so the CSS never carries
        // transparency.
        return String.format("#%06x", ContextCompat.getColor(context, resColor) & 0x00ffffff);
    }
}
