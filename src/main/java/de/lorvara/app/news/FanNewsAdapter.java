/*
 * Turns NewsItem entries into list rows of three layouts, chosen by the source key. Keys
 * containing "ig_" or "fb_" get a social-media row with picture, styled text, likes and comments.
 * Any other key gets the article row, which also shows the ad entries. getViewTypeCount and
 * getItemViewType let the ListView give each builder only rows it built itself. Each builder
 * inflates a row once and keeps its child views in a holder stored as the row's tag.
 */
package de.lorvara.app.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class FanNewsAdapter extends ArrayAdapter<NewsItem> {

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, because the ListView uses them as
     * indexes into its pool of recycled rows.
     */
    private static final int TYPE_INSTAGRAM = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_FACEBOOK = 2;

    /**
     * getView is overridden, so the layout passed to super is not what gets shown. Each row type
     * inflates its own layout.
     */
    public FanNewsAdapter(Context context) {
        super(context, R.layout.li_news_article);
    }

    /**
     * Dispatches on the view type. The ListView only hands in a convertView built for the same
     * type, so the tag cast in each builder matches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;

        switch (type) {
            case TYPE_INSTAGRAM:
                view = getInstagramView(position, convertView, parent);
                break;

            case TYPE_FACEBOOK:
                view = getFacebookView(position, convertView, parent);
                break;

            case TYPE_OTHER:
                view = getOtherView(position, convertView, parent);
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * Article rows, and ad rows when isAd is set. An ad row hides the news container and sends a
     * new ad request every time the row is bound, including when it is recycled.
     */
    private View getOtherView(int position, View view, ViewGroup parent) {
        View v = view;
        NewsHolder newsHolder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.li_news_article, parent, false);
            newsHolder = new NewsHolder();
            newsHolder.coAd = (RelativeLayout) v.findViewById(R.id.coAd);
            newsHolder.coNews = (LinearLayout) v.findViewById(R.id.coNews);
            newsHolder.adView = (AdView) v.findViewById(R.id.adView);
            newsHolder.ivPicture = (ImageView) v.findViewById(R.id.ivThumbnail);
            newsHolder.tvTitle = (TextView) v.findViewById(R.id.tv_title_recent_news);
            newsHolder.tvMessage = (TextView) v.findViewById(R.id.tv_excerpt_recent_news);
            newsHolder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            newsHolder.tvSource = (TextView) v.findViewById(R.id.tvSource);
            v.setTag(newsHolder);
        } else {
            newsHolder = (NewsHolder) v.getTag();
        }

        NewsItem news = getItem(position);
        if (news.isAd()) {
            newsHolder.coNews.setVisibility(View.GONE);
            newsHolder.coAd.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            newsHolder.adView.loadAd(adRequest);
        } else {
            newsHolder.coNews.setVisibility(View.VISIBLE);
            newsHolder.coAd.setVisibility(View.GONE);

            // Each holder field is checked for null before use, so the layout may leave out any of
            // these views.
            if (newsHolder.ivPicture != null) {
                newsHolder.ivPicture.setImageResource(R.drawable.ic_wordpress);
                newsHolder.ivPicture.setVisibility(View.VISIBLE);
            }
            if (newsHolder.tvMessage != null) {
                // stripHtml flattens the excerpt to one plain line, and gives an empty string if
                // conversion throws.
                newsHolder.tvMessage.setText(stripHtml(news.getExcerpt()).toString());
            }
            if (newsHolder.tvSource != null) {
                // Shows the full source key, prefix included, unlike the social rows.
                newsHolder.tvSource.setText("Quelle: " + news.getSource());
            }
            if (newsHolder.tvDate != null) {
                // Formats a new DateTime built from the item's time and appends " Uhr".
                newsHolder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
            }
            if (newsHolder.tvTitle != null) {
                if (!TextUtils.isEmpty(news.getTitle())) {
                    newsHolder.tvTitle.setText(news.getTitle());
                    newsHolder.tvTitle.setVisibility(View.VISIBLE);
                } else {
                    newsHolder.tvTitle.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }

    /**
     * Rows for keys containing "fb_". The picture is hidden when there is no image URL, so a
     * recycled row does not keep showing an earlier post's picture.
     */
    private View getFacebookView(int position, View view, ViewGroup parent) {
        View v = view;
        SocialMediaHolder facebookHolder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.li_cabine_fb, parent, false);
            facebookHolder = new SocialMediaHolder();
            facebookHolder.ivPicture = (ImageView) v.findViewById(R.id.ivThumbnail);
            facebookHolder.tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            facebookHolder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            facebookHolder.tvSource = (TextView) v.findViewById(R.id.tvSource);
            facebookHolder.tvLikes = (TextView) v.findViewById(R.id.tvLikes);
            facebookHolder.tvComments = (TextView) v.findViewById(R.id.tvComments);
            v.setTag(facebookHolder);
        } else {
            facebookHolder = (SocialMediaHolder) v.getTag();
        }

        NewsItem news = getItem(position);
        if (news != null) {
            if (facebookHolder.ivPicture != null) {
                if (!TextUtils.isEmpty(news.getImageUrl())) {
                    Picasso.with(getContext()).load(news.getImageUrl()).into(facebookHolder.ivPicture);

                    facebookHolder.ivPicture.setVisibility(View.VISIBLE);
                } else {
                    facebookHolder.ivPicture.setVisibility(View.GONE);
                }
            }
            if (facebookHolder.tvMessage != null && news.getExcerpt() != null) {
                // styleText wraps hashtags and mentions in font tags, which Html.fromHtml then
                // renders as coloured text.
                facebookHolder.tvMessage.setText(Html.fromHtml(styleText(news.getExcerpt())));
            }
            if (facebookHolder.tvSource != null) {
                // Shows the part after the first underscore: "fb_Name" becomes "Name". Without an
                // underscore, indexOf gives -1, so substring starts at 0 and the whole key is
                // shown.
                int index = news.getSource().indexOf("_");
                facebookHolder.tvSource.setText(news.getSource().substring(index + 1, news.getSource().length()));
            }
            if (facebookHolder.tvDate != null) {
                facebookHolder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
            }
            if (facebookHolder.tvLikes != null) {
                facebookHolder.tvLikes.setText(String.valueOf(news.getLikes()));
            }
            if (facebookHolder.tvComments != null) {
                facebookHolder.tvComments.setText(String.valueOf(news.getComments()));
            }
        }
        return v;
    }

    /**
     * Rows for keys containing "ig_". Unlike the builder above, it never hides the picture view
     * and passes the image URL to Picasso without checking it.
     */
    private View getInstagramView(int position, View view, ViewGroup parent) {
        View v = view;
        SocialMediaHolder instagramHolder;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.li_cabine_instagram, parent, false);
            instagramHolder = new SocialMediaHolder();
            instagramHolder.ivPicture = (ImageView) v.findViewById(R.id.ivThumbnail);
            instagramHolder.tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            instagramHolder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            instagramHolder.tvSource = (TextView) v.findViewById(R.id.tvSource);
            instagramHolder.tvLikes = (TextView) v.findViewById(R.id.tvLikes);
            instagramHolder.tvComments = (TextView) v.findViewById(R.id.tvComments);
            v.setTag(instagramHolder);
        } else {
            instagramHolder = (SocialMediaHolder) v.getTag();
        }

        NewsItem news = getItem(position);

        if (news != null) {
            if (instagramHolder.ivPicture != null) {
                Picasso.with(getContext()).load(news.getImageUrl()).into(instagramHolder.ivPicture);
            }
            if (instagramHolder.tvMessage != null && news.getExcerpt() != null) {
                instagramHolder.tvMessage.setText(Html.fromHtml(styleText(news.getExcerpt())));
            }
            if (instagramHolder.tvSource != null) {
                int index = news.getSource().indexOf("_");
                instagramHolder.tvSource.setText(news.getSource().substring(index + 1, news.getSource().length()));
            }
            if (instagramHolder.tvDate != null) {
                instagramHolder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
            }
            if (instagramHolder.tvComments != null) {
                instagramHolder.tvComments.setText(String.valueOf(news.getComments()));
            }
            if (instagramHolder.tvLikes != null) {
                instagramHolder.tvLikes.setText(String.valueOf(news.getLikes()));
            }
        }
        return v;
    }

    /**
     * Uses contains rather than startsWith and tests "ig_" first, so a key holding both markers
     * gets the Instagram row. A null source gets TYPE_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getSource() != null &&
                getItem(position).getSource().contains("ig_") ? TYPE_INSTAGRAM :
                getItem(position).getSource() != null &&
                        getItem(position).getSource().contains("fb_") ? TYPE_FACEBOOK :
                        TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 3;
    }

    /**
     * Renders HTML to plain text and flattens it onto one line. Newlines, non-breaking spaces and
     * the object replacement character that images leave behind all become spaces, and both ends
     * are trimmed. Any exception leaves the empty string.
     */
    public CharSequence stripHtml(String html) {
        CharSequence s = "";
        try {
            s = Html.fromHtml(html).
                    toString().replace('\n', ' ').replace('\u00A0', ' ').replace('\ufffc', ' ').trim();
        } catch (Exception e) {
        }
        return s;
    }

    private String styleText(String text) {
        Pattern patternName = Pattern.compile("(@[A-Za-z0-9_-äöüÄÖÜ]+)");
        Pattern patternHash = Pattern.compile("(#[A-Za-z0-9_-äöüÄÖÜ]+)");
        StringBuffer sbHash = new StringBuffer(text
                .length());
        Matcher matcherHash = patternHash.matcher(text);
        while (matcherHash.find()) {
            String rep1 = "<font color=\"#219a52\">"
                    + matcherHash.group(1) + "</font>";
            matcherHash.appendReplacement(sbHash, rep1);
        }
        matcherHash.appendTail(sbHash);
        StringBuffer sbName = new StringBuffer(sbHash.length());
        // The mention pass runs over the output of the hashtag pass, so both kinds of tags end up
        // in one string.
        Matcher matcherName = patternName.matcher(sbHash.toString());
        while (matcherName.find()) {
            String rep2 = "<font color=\"#219a52\">"
                    + matcherName.group(1) + "</font>";
            matcherName.appendReplacement(sbName, rep2);
        }
        matcherName.appendTail(sbName);
        return sbName.toString();
    }

    /**
     * Views of one article row, looked up once when the row is inflated and reused through the
     * row's tag.
     */
    static class NewsHolder {
        ImageView ivPicture;
        TextView tvTitle;
        TextView tvMessage;
        LinearLayout coNews;
        RelativeLayout coAd;
        TextView tvDate;
        TextView tvSource;
        TextView tvLikes;
        TextView tvComments;
        AdView adView;
    }

    /**
     * Shared by both social row layouts, which use the same view ids.
     */
    static class SocialMediaHolder {
        ImageView ivPicture;
        TextView tvMessage;
        TextView tvDate;
        TextView tvSource;
        TextView tvLikes;
        TextView tvComments;
    }
}
