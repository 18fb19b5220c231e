/*
 * Shows either an intro HTML page or an info card with a title, a summary and an optional image,
 * depending on which keys the argument bundle holds. Each of the three newInstance factories
 * writes its own set of keys. onCreateView checks those keys to decide which views to fill and
 * which to hide.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.export.html.InfoHtmlHelper;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;

public class InfoFragment extends BaseFragment {

    /**
     * onCreateView acts only on INFO_TYPE_INTRO; any other infoTyte value just hides the scroll
     * content.
     */
    public static final int INFO_TYPE_INTRO = 1;
    public static final int INFO_TYPE_Y = 2;
    private Context context;

    @Override
    protected Object getTiTle() {
        return R.string.info_title;
    }

    @Override
    protected Integer getCorrentFragment() {
        return R.id.navigation_info;
    }

    /**
     * If the "infoTyte" key is present, it alone selects the web branch in onCreateView, whatever
     * other keys exist.
     */
    public static InfoFragment newInstance(int infoTyte) {
        Bundle args = new Bundle();
        args.putSerializable("infoTyte", infoTyte);

        InfoFragment myFragment = new InfoFragment();
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Takes string resource ids. An image that is a String is stored as a URL and an Integer as a
     * drawable id; null or any other type stores no image key.
     */
    public static InfoFragment newInstance(int title, int info, Object image) {
        Bundle args = new Bundle();
        args.putSerializable("titleRes", title);
        args.putSerializable("summaryRes", info);

        if (image != null) {
            if (image instanceof String) {
                args.putSerializable("imageUrl", (String) image);
            } else if (image instanceof Integer) {
                args.putSerializable("imageRes", (Integer) image);
            }
        }

        InfoFragment myFragment = new InfoFragment();
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * The same as the resource-id factory, but with literal text stored under "title" and
     * "summary".
     */
    public static InfoFragment newInstance(String title, String info, Object image) {
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putSerializable("summary", info);

        if (image != null) {
            if (image instanceof String) {
                args.putSerializable("imageUrl", (String) image);
            } else if (image instanceof Integer) {
                args.putSerializable("imageRes", (Integer) image);
            }
        }

        InfoFragment myFragment = new InfoFragment();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        View rootView = inflater.inflate(R.layout.fragment_info, container, false);

        // getArguments() must be non-null, so the fragment has to come from one of the newInstance
        // factories.
        if (getArguments().containsKey("infoTyte")) {
            rootView.findViewById(R.id.scrollConten).setVisibility(View.GONE);
            if (getArguments().getInt("infoTyte") == INFO_TYPE_INTRO) {
                WebView myWebView = rootView.findViewById(R.id.webView);
                WebSettings webSettings = myWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);

                // The page body comes from InfoHtmlHelper.getGeneralInfo and is loaded with an
                // empty base URL.
                myWebView.loadDataWithBaseURL("", new InfoHtmlHelper(context).getGeneralInfo(), "text/html", "UTF-8", "");
                rootView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Continue pops the back stack, returning to whatever screen pushed this
                        // intro.
                        getFragmentManager().popBackStack();
                    }
                });

            }
        } else {
            rootView.findViewById(R.id.webView).setVisibility(View.GONE);

            // imageRes is checked before imageUrl, and a non-positive id such as 0 hides the image
            // view.
            if (getArguments().containsKey("imageRes")) {
                int imageRes = getArguments().getInt("imageRes");
                if (imageRes > 0) {
                    ((ImageView) rootView.findViewById(R.id.infoImage)).setImageResource(imageRes);
                } else {
                    rootView.findViewById(R.id.infoImage).setVisibility(View.GONE);
                }
            } else if (getArguments().containsKey("imageUrl")) {
                String imageUrl = getArguments().getString("imageUrl");
                // A null URL leaves the image view visible but unloaded; otherwise Picasso shows
                // the launcher placeholder until the image arrives.
                if (imageUrl != null) {
                    Picasso.with(rootView.getContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_launcher_foreground)
                            .into((ImageView) rootView.findViewById(R.id.infoImage));
                }
            } else {
                rootView.findViewById(R.id.infoImage).setVisibility(View.GONE);
            }


            // The resource-id title is preferred over the literal one. The activity title is
            // updated only while the fragment is attached.
            if (getArguments().containsKey("titleRes")) {
                int title = getArguments().getInt("titleRes");
                ((TextView) rootView.findViewById(R.id.infoTitle)).setText(title);
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            } else if (getArguments().containsKey("title")) {
                String title = getArguments().getString("title");
                ((TextView) rootView.findViewById(R.id.infoTitle)).setText(title);
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            }

            // If neither summary key is present, the summary TextView keeps its layout default.
            if (getArguments().containsKey("summaryRes")) {
                int summary = getArguments().getInt("summaryRes");
                ((TextView) rootView.findViewById(R.id.infoSummary)).setText(summary);
            } else if (getArguments().containsKey("summary")) {
                String summary = getArguments().getString("summary");
                ((TextView) rootView.findViewById(R.id.infoSummary)).setText(summary);
            }
        }
        return rootView;
    }

}
