/*
 * Produces a fixed informational HTML page from string and colour resources. It has a header block
 * with the app name and welcome summary, then one content card with a heading, a remote image and
 * the welcome text. Blocks take a variable list of Element objects, and iterateElements() renders
 * each one by its runtime type. The order of the arguments is therefore the order on the page.
 */
package pt.LanreTra.imc_inf.export.html;

import android.content.Context;

import androidx.core.content.ContextCompat;

import pt.LanreTra.imc_inf.R;

public class InfoHtmlHelper {

    private Context context;

    public InfoHtmlHelper(Context c){
        this.context = c;

    }

    public String getGeneralInfo(){

        String html =
                " <hTML>\n" +
                " <hEAD>\n" +
                " <TITLE>"+ getPagTitle()+"</TITLE>\n "+
                getStylePage() + " " +
                "</HEAD>\n" +
                " <BODY>\n";

        html += getHeader(getString(R.string.app_name),new TextElement(getString(R.string.welcome_summary)));

        // The image element holds a web address that becomes the img src, so the picture shows
        // only when the viewer can reach the network.
        html += getContent("Mais Info",new ImageElement("https://www.sns.gov.pt/wp-content/uploads/2019/08/ImaIlusObeso.jpg"),new TextElement(getString(R.string.welcome_content)));


        html += "</BODY>\n</HTML>\n";

        return html;
    }

    private String getPagTitle(){
        return getString(R.string.app_name)+" : "+getString(R.string.info_title);
    }

    /**
     * Same style sheet as the calculation export, plus vertical padding around images.
     */
    private String getStylePage(){
        return  "<link href=\"https://fonts.googleapis.com/css?family=Montserrat&display=swap\" rel=\"stylesheet\">\n" +
                "<style>\n" +
                "   body{background-color: "+getColorString(R.color.colorPrimary)+"; font-family: 'Montserrat', sans-serif;}\n" +
                "   h1  { margin-block-start:0.2em !important; margin-block-end: 0.2em !important; color:"+getColorString(R.color.colorTextLight)+"}\n" +
                "   h2  { margin-block-start:0.2em !important; margin-block-end: 0.2em !important; color:"+getColorString(R.color.colorAccentDark)+"}\n" +
                "   h3  { margin-block-start:0.5em !important; margin-block-end: 0.2em !important;}\n" +
                "   h4  { margin-block-start:0.2em !important; margin-block-end: 0.2em !important;}\n" +
                "   img { padding-top:15; padding-bottom:15 }\n" +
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

    /**
     * Wraps the elements in the coloured chd-i block; with no elements only the h1 title is
     * written.
     */
    private String getHeader(String title, Element...elements){
        
        String html = "<div class='chd-i' >\n" +
                "<h1>"+title+"</H1>\n";

        html += iterateElements(elements);

        html += "</div>\n";

        return html;
    }

    /**
     * Same structure as getHeader, but inside the bordered white clc-i card with an h2 heading.
     */
    private String getContent(String title, Element...elements) {

        String html = "<div class='clc-i'>\n" +
                "    <h2>"+title+"</H2>\n";

        html += iterateElements(elements);

        html += "</div>\n";

        return html;
    }

    /**
     * Text becomes a paragraph and an image becomes an img stretched to full width. An Element of
     * any other subclass is skipped silently, and an empty array yields an empty string.
     */
    private String iterateElements(Element... elements){

        String html = "";
        for(Element e: elements){
            if(e instanceof TextElement){
            html += "    <p>"+e.getContent()+" </p>\n";
            }else if(e instanceof  ImageElement){
                html += "    <br> <img src='"+e.getContent()+"' width='100%' > <br> <br>";
            }
        }

        return html;
    }

    private String getColorString(int resColor){

        // Drops the alpha byte and pads to six hex digits, e.g. 0xFF3F51B5 gives #3f51b5.
        return String.format("#%06x", ContextCompat.getColor(context, resColor) & 0x00ffffff);
    }

    private String getString(int stringRes){
        return context.getString(stringRes);
    }

    /**
     * These are inner, non-static classes, so creating an element needs an enclosing
     * InfoHtmlHelper instance, as getGeneralInfo() supplies implicitly.
     */
    public abstract class Element{
        private String content;

        public Element(String content){
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        /**
         * Content can change after construction; whatever it holds when iterateElements runs is
         * what appears on the page.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }

    public class TextElement extends Element {

        public TextElement(String content){
            super(content);
        }
    }

    public class ImageElement extends Element {

        public ImageElement(String content){
            super(content);
        }
    }


}
