/*
 * Fills CardSlider cards from item_movie_card with a Movie's image, title and summary. The image
 * is loaded through Picasso when getImage holds a String, or set from a drawable resource when it
 * holds an Integer. A click handler is attached only if a listener was registered before the card
 * is bound.
 */
package pt.LanreTra.imc_inf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.islamkhsh.CardSliderAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.data.dto.Movie;

public class ViewCardSliderAdapter extends CardSliderAdapter<Movie> {

    private OnClickItenListener listener;

    public interface OnClickItenListener{
        void OnClickIten(int postion, Movie movie);
    }

    public ViewCardSliderAdapter(ArrayList<Movie> data) {
        super(data);
    }

    public void setOnClickItenListener(OnClickItenListener listener){
        this.listener = listener;
    }

    @Override
    public void bindView(final int position, View viewRoot, final Movie data) {
        // The two instanceof checks cannot both match. An image of any other type, or null, leaves
        // iv_icon as it already is.
        if(data.getImage() instanceof String){
            Picasso.with(viewRoot.getContext()).load(data.getImageURL())
                    .placeholder(R.drawable.ic_launcher_foreground)
                    .into( (ImageView) viewRoot.findViewById(R.id.iv_icon));
        }

        if(data.getImage() instanceof Integer) {
            ImageView ivIcon = viewRoot.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(data.getImageRes());
        }

        ((TextView) viewRoot.findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) viewRoot.findViewById(R.id.tv_summary)).setText(data.getSummary());

        // With no listener registered, no click handler is set, and the card ignores taps.
        if(listener != null) {
            viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnClickIten(position, data);
                }
            });
        }
    }

    @Override
    public int getItemContentLayout(int position) {
        // Every position uses the same card layout.
        return R.layout.item_movie_card;
    }

}
