/*
 * Shows a feed of social-media posts read from the Parse class "Cabine", keeping only posts whose
 * source the user follows in the preferences. init builds the adapter and query and shows the
 * spinner. populate then either shows the empty-feed message with a button to the preferences, or
 * runs the query in the background. Its callback passes each row through addItem and ends in
 * fillList, which inserts ad entries and hands the list to the adapter. newsList is shared by the
 * callback, fillList, item clicks and refresh. onPause and onResume cancel and resend an
 * unfinished load, and carry the scroll state through the hosting activity.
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
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;

/**
 * The generated subclass inflates fr_list. The fragment is its own refresh listener and its own
 * scroll listener, so it can allow the swipe gesture only while the list is at its top.
 */
@EFragment(R.layout.fr_list)
public class CabineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    /**
     * Injected by the generated subclass before init runs. These fields are null until then, so
     * nothing here may touch them earlier.
     */
    @ViewById
    ListView lvNews;

    @ViewById
    SwipeRefreshLayout swipeContainer;

    @ViewById
    TextView tvMessage;

    @ViewById
    Button btShowPrefs;

    /**
     * Generated wrapper around the shared preferences. Its follow flags decide which sources
     * addItem keeps, and its other flags control tracking and the choice of browser.
     */
    @Pref
    AppPrefs_ prefs;

    /**
     * Receives the items of newsList in fillList. Ad entries are inserted into newsList before
     * addAll, so list positions match newsList indexes, which showNews relies on.
     */
    private FanNewsAdapter adapter;

    /**
     * Posts that passed addItem, plus the ad entries from createAds. It must be cleared before
     * populate runs again, or rows pile up.
     */
    private ArrayList<NewsItem> newsList;

    @ViewById
    ProgressBar pbNews;

    /**
     * Created once in init and reused by every populate call, so the cancel in onPause reaches
     * whichever request is in flight.
     */
    private ParseQuery<ParseObject> query;

    /**
     * Set by onPause when it cancels a query that was still loading, so onResume sends it again.
     */
    private boolean loadingCancelled;

    /**
     * Runs once after the views are injected. It starts in the loading state, with only the
     * spinner visible, and begins the first load.
     */
    @AfterViews
    protected void init() {

        adapter = new FanNewsAdapter(getActivity());
        query = ParseQuery.getQuery("Cabine");
        // The argument is in milliseconds: 3600000 ms is one hour. Older cached results are not
        // served by the cache policy set in populate.
        query.setMaxCacheAge(3600000L);

        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        // tvMessage serves as both the empty-feed text and the error text. It starts with the
        // empty-feed text, which showError replaces.
        tvMessage.setText(R.string.no_news_cabine);
        btShowPrefs.setVisibility(View.GONE);

        // Scroll events drive onScroll, which decides whether the swipe gesture may start a
        // refresh.
        lvNews.setOnScrollListener(this);
        swipeContainer.setOnRefreshListener(this);
        newsList = new ArrayList<>();
        populate();
        LorvaraApplication_.getInstance().trackView(getString(R.string.cabine));
    }

    /**
     * Chooses between three outcomes: the empty message when no source is followed, the error
     * message when offline, or a background query that fills the list.
     */
    private void populate() {
        // When every follow flag is false, no row could pass addItem. So no query is sent, and the
        // user sees the empty message and the button to the preference screen.
        if (!prefs.followBorussiaFb().get() && !prefs.followSommerFb().get() && !prefs.followChristensenInsta().get()
                && !prefs.followJantschkeFb().get() && !prefs.followDominguezFb().get() && !prefs.followKorbFb().get()
                && !prefs.followHerrmannFb().get() && !prefs.followSippelFb().get() && !prefs.followXhakaFb().get()
                && !prefs.followHahnFb().get() && !prefs.followDahoudFb().get() && !prefs.followHofmannFb().get()
                && !prefs.followRaffaelFb().get() && !prefs.followBorussiaInsta().get()
                && !prefs.followSommerInsta().get() && !prefs.followDominguezInsta().get()
                && !prefs.followWendtInsta().get() && !prefs.followKorbInsta().get()
                && !prefs.followJohnsonInsta().get() && !prefs.followSippelInsta().get()
                && !prefs.followNicoSchulzInsta().get() && !prefs.followHazardInsta().get()
                && !prefs.followNordveitInsta().get() && !prefs.followHrgotaInsta().get()
                && !prefs.followDahoudInsta().get() && !prefs.followSchulzInsta().get()
                && !prefs.followElvediInsta().get()) {
            pbNews.setVisibility(View.GONE);
            lvNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);

        } else {

            // Offline, no query is sent and the error message is shown.
            if (LorvaraApplication_.getInstance().isNetworkAvailable()) {
                try {
                    // Fetches at most the 60 newest rows by createdTime that are not marked as fan
                    // news. addItem may then drop many of them: for example, 60 rows of which 20
                    // come from followed sources give 20 posts before ads are added.
                    query.setLimit(60);
                    query.addDescendingOrder("createdTime");
                    query.whereEqualTo("fannews", false);
                    // Answers from the local cache when this query has a result there that is
                    // young enough, and from the network otherwise. refreshData clears the cache
                    // to force a network load.
                    query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                    // The callback may arrive after the fragment has left its activity. That is
                    // why addItem checks isAdded before touching newsList.
                    query.findInBackground(new FindCallback<ParseObject>() {

                        @Override
                        public void done(List<ParseObject> parseNewsList, ParseException e) {
                            // A null list means the query failed, and the error message is
                            // shown.
                            if (parseNewsList != null) {
                                for (ParseObject parseNewsItem : parseNewsList) {
                                    NewsItem item = new NewsItem();
                                    item.setSource(parseNewsItem.getString("source"));
                                    item.setExcerpt(parseNewsItem.getString("message"));
                                    item.setLink(parseNewsItem.getString("link"));
                                    item.setLikes(parseNewsItem.getInt("likes"));
                                    item.setComments(parseNewsItem.getInt("comments"));
                                    item.setImageUrl(parseNewsItem.getString("imageUrl"));
                                    // Joda treats a null argument as now, so a row without
                                    // createdTime is shown with the current time.
                                    item.setNewsDateTime(new DateTime(parseNewsItem.getDate("createdTime")));
                                    addItem(item);
                                }

                                // Runs after all rows are filtered, including when none were kept.
                                // fillList then shows the empty message.
                                fillList();
                            } else {
                                showError();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            } else {
                // The offline case also ends the refresh spinner, through showError.
                showError();
            }
        }
    }

    /**
     * Ends the loading state with the error message instead of the list.
     */
    private void showError() {
        swipeContainer.setRefreshing(false);
        pbNews.setVisibility(View.GONE);
        lvNews.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);
        tvMessage.setText(R.string.error_loading_content);
        tvMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts one ad entry at index 3 and one at index 10, or at the end of the list. The second
     * check sees the size after the first insert. For 10 posts, the first ad makes the size 11, so
     * the banner goes in at index 10. For 2 posts, there is no first ad and the banner is appended
     * at index 2. An empty list gets no ads.
     */
    private void createAds() {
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
     * Keeps a post only when its source key exactly matches one of the listed keys and that key's
     * follow flag is set. The match is case-sensitive and includes spaces. Any other source is
     * dropped silently, so a new server key needs its own branch here and in the check in
     * populate.
     */
    private void addItem(NewsItem item) {
        if (isAdded()) {
            // FACEBOOK
            if ("fb_Borussia".equals(item.getSource())) {
                if (prefs.followBorussiaFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Sommer".equals(item.getSource())) {
                if (prefs.followSommerFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Jantschke".equals(item.getSource())) {
                if (prefs.followJantschkeFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Dominguez".equals(item.getSource())) {
                if (prefs.followDominguezFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Korb".equals(item.getSource())) {
                if (prefs.followKorbFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Herrmann".equals(item.getSource())) {
                if (prefs.followHerrmannFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Xhaka".equals(item.getSource())) {
                if (prefs.followXhakaFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Hahn".equals(item.getSource())) {
                if (prefs.followHahnFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Dahoud".equals(item.getSource())) {
                if (prefs.followDahoudFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Raffael".equals(item.getSource())) {
                if (prefs.followRaffaelFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Sippel".equals(item.getSource())) {
                if (prefs.followSippelFb().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Hofmann".equals(item.getSource())) {
                if (prefs.followHofmannFb().get()) {
                    newsList.add(item);
                }
            } // INSTAGRAM
            else if ("ig_Borussia".equals(item.getSource())) {
                if (prefs.followBorussiaInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Sommer".equals(item.getSource())) {
                if (prefs.followSommerInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Dominguez".equals(item.getSource())) {
                if (prefs.followDominguezInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Wendt".equals(item.getSource())) {
                if (prefs.followWendtInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Korb".equals(item.getSource())) {
                if (prefs.followKorbInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Johnson".equals(item.getSource())) {
                if (prefs.followJohnsonInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Nordveit".equals(item.getSource())) {
                if (prefs.followNordveitInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Elvedi".equals(item.getSource())) {
                if (prefs.followElvediInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Hazard".equals(item.getSource())) {
                if (prefs.followHazardInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Hrgota".equals(item.getSource())) {
                if (prefs.followHrgotaInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Dahoud".equals(item.getSource())) {
                if (prefs.followDahoudInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Schulz".equals(item.getSource())) {
                if (prefs.followSchulzInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Nico Schulz".equals(item.getSource())) {
                if (prefs.followNicoSchulzInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Christensen".equals(item.getSource())) {
                if (prefs.followChristensenInsta().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Sippel".equals(item.getSource())) {
                if (prefs.followSippelInsta().get()) {
                    newsList.add(item);
                }
            }
        }
    }

    /**
     * Ends the loading state. With no kept posts it shows the empty message and the preferences
     * button. Otherwise it adds the ads and shows the list.
     */
    protected void fillList() {
        if (newsList.size() == 0) {
            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            lvNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);
        } else {
            createAds();
            // Clears the adapter before addAll, so a resend after onResume does not stack old rows
            // on new ones.
            adapter.clear();
            adapter.addAll(newsList);
            // Setting the adapter resets the scroll position, which is why the saved state is
            // restored below.
            lvNews.setAdapter(adapter);
            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            btShowPrefs.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            lvNews.setVisibility(View.VISIBLE);
        }
        try {
            // The saved state lives on the activity so it outlives this fragment's views.
            // refreshData sets it to null, so a manual refresh starts at the top.
            if (((HomeActivity_) getActivity()).lvCabineState != null) {
                lvNews.onRestoreInstanceState(((HomeActivity_) getActivity()).lvCabineState);
            }
        } catch (Exception e) {
        }
    }

    /**
     * position indexes newsList directly, which works because the adapter holds the same items in
     * the same order. The item's source is sent as the event category only when tracking is
     * allowed.
     */
    @ItemClick(R.id.lvNews)
    void showNews(int position) {

        if (prefs.allowTracking().get()) {
            // Get tracker.
            Tracker t = ((LorvaraApplication) getActivity().getApplication()).getTracker();

            t.send(new HitBuilders.EventBuilder()
                    .setAction(getString(R.string.track_action_player_article_click))
                    .setCategory(newsList.get(position).getSource())
                    .build());
        }

        // Both openers do nothing when the item's link is null or empty.
        if (prefs.useExternalBrowser().get()) {
            openInExternalBrowser(newsList.get(position));
        } else {
            openInAppBrowser(newsList.get(position));
        }
    }

    private void openInAppBrowser(NewsItem newsItem) {
        if (!TextUtils.isEmpty(newsItem.getLink())) {
            WebViewActivity_
                    .intent(getActivity())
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

    /**
     * Bound to btShowPrefs by name. It hands the preference screen for followed sources to the
     * hosting activity.
     */
    @Click
    void btShowPrefsClicked() {
        ((HomeActivity_) getActivity()).startWorkflow(new PreferencesCabineFeedFragment_());
    }

    /**
     * Clears both lists, all Parse cached results and the saved scroll state, then returns to the
     * loading state and loads again. Clearing the cache means CACHE_ELSE_NETWORK has to go to the
     * network. Clearing every cached result affects other queries too, not only this one.
     */
    private void refreshData() {
        newsList.clear();
        adapter.clear();
        ParseQuery.clearAllCachedResults();
        ((HomeActivity_) getActivity()).lvCabineState = null;
        // Removing the adapter keeps the list from drawing rows the cleared adapter no longer
        // holds until fillList sets it again.
        lvNews.setAdapter(null);
        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        tvMessage.setText(R.string.no_news_cabine);
        btShowPrefs.setVisibility(View.GONE);
        populate();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Saves the scroll position in the activity so it survives the fragment's view being
     * recreated. Any pending query is cancelled, and sent again by onResume.
     */
    @Override
    public void onPause() {
        ((HomeActivity_) getActivity()).lvCabineState = lvNews.onSaveInstanceState();
        // A visible spinner means no result has been shown yet. onResume checks this flag.
        loadingCancelled = pbNews.getVisibility() == View.VISIBLE;
        query.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are cleared first, so populate starts from empty, even if some rows had
        // arrived before the cancel.
        if (loadingCancelled) {
            newsList.clear();
            adapter.clear();
            populate();
        }
    }

    /**
     * Allows the swipe gesture only when the first row is fully at the top. For example,
     * firstVisibleItem 0 with a top of -12 px (partly scrolled) disables it, so scrolling up does
     * not trigger a refresh. A list with no children counts as top 0, so refresh stays possible
     * when it is empty.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topRowVerticalPosition =
                (lvNews == null || lvNews.getChildCount() == 0)
                        ? 0 : lvNews.getChildAt(0).getTop();
        swipeContainer.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }
}
