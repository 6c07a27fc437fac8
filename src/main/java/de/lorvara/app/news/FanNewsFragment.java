/*
 * Shows one newest-first feed built from two Parse classes, blog posts and social-media posts, in
 * a pull-to-refresh list, and keeps only the sources the user has enabled in preferences. init
 * builds both queries and the adapter and then calls populate. The blog query's callback starts
 * the social-media query, and that query's callback sorts the list, inserts ad placeholders and
 * hands everything to the adapter. newsList is the shared state: addItem appends to it, fillList
 * shows it, and refreshData and onResume clear it before loading again. onPause cancels pending
 * queries and stores the list's scroll state in the host activity, and fillList restores it from
 * there.
 */
package de.lorvara.app.news;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesFanNewsFeedFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * Listens for swipe-to-refresh and for list scrolling, so that a swipe only starts a refresh when
 * the list is at its very top.
 */
@EFragment(R.layout.fr_list)
public class FanNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Holds the items in display order, ad placeholders included; showNews looks items up by click
     * position here, so it must keep the same order as the adapter, which is filled from it with
     * addAll.
     */
    private ArrayList<NewsItem> newsList;
    private FanNewsAdapter adapter;

    @ViewById
    Button btShowPrefs;
    @ViewById
    ListView lvNews;
    @ViewById
    ProgressBar pbNews;
    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    TextView tvMessage;

    @Pref
    AppPrefs_ prefs;

    /**
     * Both queries are built once in init and reused by every populate call; onPause cancels them
     * through these fields.
     */
    private ParseQuery<ParseObject> socialMediaQuery;
    private ParseQuery<ParseObject> blogQuery;
    /**
     * Kept in a field so the blog callback can pass it to the social-media query once the blog
     * results are in.
     */
    private FindCallback<ParseObject> socialMediaCallback;
    // Set by onPause when it cancels queries that were still loading, so onResume sends them again.
    private boolean loadingCancelled;


    //############################### LIFECYCLE #############################################

    @AfterViews
    protected void init() {
        socialMediaQuery = ParseQuery.getQuery("Cabine");
        // 3600000 ms is one hour; with the cache policy set in populate, a cached result up to
        // that age is used instead of the network.
        socialMediaQuery.setMaxCacheAge(3600000L);
        blogQuery = ParseQuery.getQuery("News");
        blogQuery.setMaxCacheAge(3600000L);
        adapter = new FanNewsAdapter(getActivity());
        // Loading state: only the progress bar shows until fillList or showError changes it.
        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        // Preset so that fillList's empty case shows the "no news" text without setting it again.
        tvMessage.setText(R.string.no_news_fans);
        btShowPrefs.setVisibility(View.GONE);
        lvNews.setOnScrollListener(this);
        swipeContainer.setOnRefreshListener(this);
        // A fresh, empty list, so populate always sends the queries on the first call.
        newsList = new ArrayList<>();
        populate();
        LorvaraApplication_.getInstance().trackView(getString(R.string.kurve));
    }


    //############################### POPULATE #############################################

    private void populate() {

        // A list that already has items is only shown again, without new queries.
        if (!newsList.isEmpty()) {
            fillList();
        } else {

            // With every source switched off, addItem would drop every item, so the queries are
            // skipped and the user is offered the preferences button.
            if (!prefs.receiveFPMGSupportersNews().get()
                    && !prefs.receiveSeitenwahlNews().get()
                    && !prefs.receiveNeunzehnhundertKunstwerkeNews().get()
                    && !prefs.receiveNordkurvenfotosNews().get()
                    && !prefs.receiveMitgedachtNews().get()
                    && !prefs.receiveFanbeauftragteNews().get()
                    && !prefs.receiveSottoculturaNews().get()
                    && !prefs.receiveFohlenblogNews().get()
                    && !prefs.receiveHalbangstNews().get()
                    && !prefs.receiveVollrauteNews().get()
                    && !prefs.receiveFohlenHautnahInstaNews().get()
                    && !prefs.receiveBorussenfaktenNews().get()
                    && !prefs.receiveVfl1900News().get()
                    ) {

                pbNews.setVisibility(View.GONE);
                lvNews.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
                btShowPrefs.setVisibility(View.VISIBLE);

            } else {

                if (LorvaraApplication_.getInstance().isNetworkAvailable()) {

                    try {

                        // At most the 15 newest blog posts flagged for the fan feed.
                        blogQuery.setLimit(15);
                        blogQuery.addDescendingOrder("pubDate");
                        blogQuery.whereEqualTo("fannews", true);
                        blogQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                        // This callback only adds items to newsList, then starts the social-media
                        // query. Only that query's callback below sorts and hands the list to the
                        // adapter, so the list always holds both answers.
                        blogQuery.findInBackground(new FindCallback<ParseObject>() {
                            // A null list, for example on a query error, adds nothing, but the
                            // social-media query still runs, so a failed blog query does not stop
                            // the feed.
                            public void done(List<ParseObject> parseNewsList, ParseException e) {
                                if (parseNewsList != null) {
                                    for (ParseObject parseNewsItem : parseNewsList) {
                                        NewsItem item = new NewsItem();
                                        item.setTitle(parseNewsItem.getString("title"));
                                        item.setSource(parseNewsItem.getString("source"));
                                        item.setExcerpt(parseNewsItem.getString("excerpt"));
                                        item.setLink(parseNewsItem.getString("link"));
                                        item.setImageUrl(parseNewsItem.getString("imageUrl"));
                                        item.setNewsDateTime(new DateTime(parseNewsItem.getDate("pubDate")));
                                        // addItem drops the item unless its source is known and
                                        // enabled.
                                        addItem(item);
                                    }
                                }
                                socialMediaQuery.findInBackground(socialMediaCallback);
                            }
                        });

                        // At most the 40 newest social-media posts flagged for the fan feed,
                        // ordered by creation time.
                        socialMediaQuery.setLimit(40);
                        socialMediaQuery.addDescendingOrder("createdTime");
                        socialMediaQuery.whereEqualTo("fannews", true);
                        socialMediaQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                        socialMediaCallback = new FindCallback<ParseObject>() {
                            // Social-media rows have no title; their text comes from the "message"
                            // field and is shown as the excerpt.
                            public void done(List<ParseObject> parseNewsList, ParseException e) {
                                if (parseNewsList != null) {
                                    for (ParseObject parseNewsItem : parseNewsList) {
                                        NewsItem item = new NewsItem();
                                        item.setSource(parseNewsItem.getString("source"));
                                        item.setExcerpt(parseNewsItem.getString("message"));
                                        item.setLink(parseNewsItem.getString("link"));
                                        item.setLikes(parseNewsItem.getInt("likes"));
                                        item.setComments(parseNewsItem.getInt("comments"));
                                        item.setImageUrl(parseNewsItem.getString("imageUrl"));
                                        item.setNewsDateTime(new DateTime(parseNewsItem.getDate("createdTime")));
                                        addItem(item);
                                    }

                                    // The two result sets were appended one after the other, so
                                    // this sort merges them into a single newest-first order.
                                    Collections.sort(newsList, new Comparator<NewsItem>() {
                                        public int compare(NewsItem o1, NewsItem o2) {
                                            // Note: switched o2 and o1 to invert order (sort order desc)
                                            return DateTimeComparator.getInstance().compare(o2.getNewsDateTime(), o1.getNewsDateTime());
                                        }
                                    });

                                    // Ads are inserted before addAll, so each placeholder sits at
                                    // the same position in the adapter and in newsList.
                                    createAds();
                                    adapter.addAll(newsList);
                                    fillList();
                                } else {
                                    // A failed social-media query shows the error even if blog
                                    // items were already added.
                                    showError();
                                }
                            }
                        };
                    } catch (Exception e) {
                    }
                } else {
                    showError();
                }
            }
        }
    }

    /**
     * The social-media query failed, or there is no network: the error message replaces the list.
     */
    private void showError() {
        // Also stops the swipe spinner when the error ends a pull-to-refresh.
        swipeContainer.setRefreshing(false);
        pbNews.setVisibility(View.GONE);
        lvNews.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);
        tvMessage.setText(R.string.error_loading_content);
        tvMessage.setVisibility(View.VISIBLE);
    }


    //############################### LIST #############################################

    private void createAds() {
        // Both ad positions are counted after earlier insertions. With 20 items, the rectangle
        // goes in at 3 (21 items) and the banner at 10 (22 items). With 3 items there is no
        // rectangle and the banner is appended at index 3. An empty list gets no ads, so fillList
        // still shows the "no news" message.
        if (newsList != null && newsList.size() > 0) {
            NewsItem adRect = new NewsItem();
            adRect.setAd(true);
            if (newsList.size() > 3) {
                newsList.add(3, adRect);
            }

            NewsItem adBanner = new NewsItem();
            adBanner.setAd(true);
            if (newsList.size() > 10) {
                newsList.add(10, adBanner);
            } else {
                newsList.add(newsList.size(), adBanner);
            }
        }

    }

    /**
     * Keeps an item only if its source equals one of the known source strings and that source's
     * preference is on; any other source, a null one included, is dropped.
     */
    private void addItem(NewsItem item) {

        // getString(...) requires the fragment to be attached
        if (isAdded()) {
            // The first nine sources are compared with literal strings and the last four with
            // string resources; a source must match exactly, case and spacing included.
            if ("fb_FPMG Supporters Club e.V.".equals(item.getSource())) {
                if (prefs.receiveFPMGSupportersNews().get()) {
                    newsList.add(item);
                }

            } else if ("fb_Seitenwahl.de".equals(item.getSource())) {
                if (prefs.receiveSeitenwahlNews().get()) {
                    newsList.add(item);
                }

            } else if ("fb_Neunzehnhundert Kunstwerke".equals(item.getSource())) {
                if (prefs.receiveNeunzehnhundertKunstwerkeNews().get()) {
                    newsList.add(item);
                }

            } else if ("fb_Nordkurvenfotos.de".equals(item.getSource())) {
                if (prefs.receiveNordkurvenfotosNews().get()) {
                    newsList.add(item);
                }

            } else if ("fb_Mitgedacht".equals(item.getSource())) {
                if (prefs.receiveMitgedachtNews().get()) {
                    newsList.add(item);
                }

            } else if ("fb_Fanbeauftragte".equals(item.getSource())) {
                if (prefs.receiveFanbeauftragteNews().get()) {
                    newsList.add(item);
                }

            } else if ("ig_Fohlen Hautnah".equals(item.getSource())) {
                if (prefs.receiveFohlenHautnahInstaNews().get()) {
                    newsList.add(item);
                }

            } else if ("ig_Borussenfakten".equals(item.getSource())) {
                if (prefs.receiveBorussenfaktenNews().get()) {
                    newsList.add(item);
                }

            } else if ("ig_VFL 1900".equals(item.getSource())) {
                if (prefs.receiveVfl1900News().get()) {
                    newsList.add(item);
                }

            } else if (getString(R.string.sottocultura).equals(item.getSource())) {
                if (prefs.receiveSottoculturaNews().get()) {
                    newsList.add(item);
                }

            } else if (getString(R.string.fohlenblog).equals(item.getSource())) {
                if (prefs.receiveFohlenblogNews().get()) {
                    newsList.add(item);
                }

            } else if (getString(R.string.halbangst).equals(item.getSource())) {
                if (prefs.receiveHalbangstNews().get()) {
                    newsList.add(item);
                }

            } else if (getString(R.string.vollraute).equals(item.getSource())) {
                if (prefs.receiveVollrauteNews().get()) {
                    newsList.add(item);
                }
            }
        }
    }

    /**
     * Runs on the UI thread because the Parse callbacks call it.
     */
    @UiThread
    protected void fillList() {
        // An empty result after filtering shows whatever text tvMessage currently holds, together
        // with the preferences button.
        if (newsList.size() == 0) {
            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            lvNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);

        } else {
            lvNews.setAdapter(adapter);
            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            btShowPrefs.setVisibility(View.GONE);
            lvNews.setVisibility(View.VISIBLE);
        }

        try {
            // Restores the scroll position that onPause saved in the host activity; if that fails,
            // for example with a different host activity type, the list simply stays at the top.
            if (((HomeActivity_) getActivity()).lvFansState != null) {
                lvNews.onRestoreInstanceState(((HomeActivity_) getActivity()).lvFansState);
            }
        } catch (Exception e) {
        }
    }


    //############################### ARTICLE #############################################

    @ItemClick(R.id.lvNews)
    void showNews(int position) {
        // The tracking event's category is the clicked item's source.
        if (prefs.allowTracking().get()) {
            Tracker t = ((LorvaraApplication) getActivity().getApplication()).getTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setAction(getString(R.string.track_action_fan_article_click))
                    .setCategory(newsList.get(position).getSource())
                    .build());
        }

        // The user preference picks the external browser or the in-app WebViewActivity.
        if (prefs.useExternalBrowser().get()) {
            openInExternalBrowser(newsList.get(position));
        } else {
            openInAppBrowser(newsList.get(position));
        }
    }

    private void openInAppBrowser(NewsItem newsItem) {
        // Items without a link do nothing on click.
        if (!TextUtils.isEmpty(newsItem.getLink())) {
            WebViewActivity_.intent(getActivity())
                    .url(newsItem.getLink())
                    .title(newsItem.getTitle())
                    .source(newsItem.getSource())
                    .start();
        }
    }

    private void openInExternalBrowser(NewsItem newsItem) {
        if (!TextUtils.isEmpty(newsItem.getLink())) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.getLink()));
            startActivity(browserIntent);
        }
    }


    //############################### OTHER #############################################

    @Click
    void btShowPrefsClicked() {
        ((HomeActivity_) getActivity()).startWorkflow(new PreferencesFanNewsFeedFragment_());
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Clearing every cached Parse result makes the cache-else-network queries go to the network.
     * Dropping the saved scroll state keeps fillList from jumping back to an old position.
     */
    private void refreshData() {
        newsList.clear();
        adapter.clear();
        ParseQuery.clearAllCachedResults();
        ((HomeActivity_) getActivity()).lvFansState = null;
        lvNews.setAdapter(null);
        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);
        // The text is reset because showError may have replaced it with the error message.
        tvMessage.setText(R.string.no_news_fans);
        populate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onPause() {
        // Pending queries are cancelled so their callbacks do not change the list while the
        // fragment is paused. onResume sends them again.
        loadingCancelled = pbNews.getVisibility() == View.VISIBLE;
        socialMediaQuery.cancel();
        blogQuery.cancel();
        ((HomeActivity_) getActivity()).lvFansState = lvNews.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list and adapter are cleared first, so items that a cancelled load had already added
        // are not shown twice.
        if (loadingCancelled) {
            newsList.clear();
            adapter.clear();
            populate();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top offset of the first child is 0 or more only when the first row is fully visible.
        // For example, with firstVisibleItem 0 and a top of -12 the swipe stays disabled, so
        // scrolling up inside the list does not start a refresh.
        int topRowVerticalPosition = (lvNews == null || lvNews.getChildCount() == 0) ? 0 : lvNews.getChildAt(0).getTop();
        swipeContainer.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
    }
}
