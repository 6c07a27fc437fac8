/*
 * Binds news items to list rows, where each row is either an ad slot that loads a banner or an
 * article with thumbnail, title, plain-text excerpt, source and date. getView inflates a new row
 * on every call and switches between the two containers based on the item's ad flag. Two known
 * sources get a bundled icon as thumbnail, and every other item's image is loaded from its URL
 * with a placeholder. stripHtml turns the HTML excerpt into a single trimmed line.
 */
package de.lorvara.app.news;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.lorvara.app.AppUtils;
import de.lorvara.app.R;

import org.joda.time.DateTime;

public class PressAdapter extends ArrayAdapter<NewsItem> {

    public static final String NEWS_INTERN = "intern";
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context passed to the constructor.
     */
    private Resources res = getContext().getResources();

    public PressAdapter(Context context) {
        super(context, R.layout.li_news_article);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so no visibility or text from an earlier row carries over
        // into this one.
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.li_news_article, parent, false);
        final NewsItem news = getItem(position);

        final RelativeLayout coAd = (RelativeLayout) itemView.findViewById(R.id.coAd);
        final LinearLayout coNews = (LinearLayout) itemView.findViewById(R.id.coNews);
        final AdView adView = (AdView) itemView.findViewById(R.id.adView);
        final ImageView ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
        final TextView tvTitleRecentNews = (TextView) itemView.findViewById(R.id.tv_title_recent_news);
        final TextView tvExcerpt = (TextView) itemView.findViewById(R.id.tv_excerpt_recent_news);
        final TextView tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        final TextView tvSource = (TextView) itemView.findViewById(R.id.tvSource);

        if (res.getString(R.string.kicker).equals(news.getSource())) {
            ivThumbnail.setVisibility(View.VISIBLE);
            ivThumbnail.setImageResource(R.drawable.ic_source_kicker);

        } else if (res.getString(R.string.torfabrik).equals(news.getSource())) {
            ivThumbnail.setVisibility(View.VISIBLE);
            ivThumbnail.setImageResource(R.drawable.ic_torfabrik);
        } else {
            ivThumbnail.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(news.getImageUrl())
                    .placeholder(R.drawable.icon_no_image)
                    .into(ivThumbnail);
        }

        // Items whose source is the internal marker show neither source nor date.
        if (NEWS_INTERN.equals(news.getSource())) {
            tvSource.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        }


        if (news.isAd()) {
            coNews.setVisibility(View.GONE);
            coAd.setVisibility(View.VISIBLE);

            // Each bind of an ad row sends a new ad request.
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            coNews.setVisibility(View.VISIBLE);
            coAd.setVisibility(View.GONE);

            tvTitleRecentNews.setText(news.getTitle());
            tvExcerpt.setText(stripHtml(news.getExcerpt()).toString());
            tvSource.setText(String.format(getContext().getString(R.string.source), news.getSource()));
            // The date comes from the shared formatter with " Uhr" appended.
            tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
        }

        return itemView;
    }

    /**
     * Example: "<b>Hi</b>&nbsp;there" becomes "Hi there"; newlines, non-breaking spaces and the
     * object-replacement characters that Html.fromHtml uses for images all turn into spaces, and
     * the ends are trimmed.
     */
    public CharSequence stripHtml(String s) {
        return Html.fromHtml(s).toString().replace('\n', ' ').replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();

    }
}
