package pt.LanreTra.imc_inf.data.dto;

/**
 * A tip card of the dashboard slider: an image (a URL String or an Integer drawable id), a title
 * and a summary.
 */
public class Movie {

    private Object image;
    private String title;
    private String summary;

    public Movie(String imageUrl, String title, String summary) {
        this.image = imageUrl;
        this.title = title;
        this.summary = summary;
    }

    public Object getImage() {
        return image;
    }

    public String getImageURL() {
        return image instanceof String ? (String) image : null;
    }

    public int getImageRes() {
        return image instanceof Integer ? (Integer) image : 0;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
