/*
 * Loads a song list as a JSON array, sorts it and shows it; a tap opens the song's video in an
 * external browser. init first looks for the song URL in the shared Volley queue's cache and
 * parses that entry directly. Only if no entry is cached does createSongsRequest send a GET, whose
 * listener parses the response through the same fillList. Parse errors go to showError, while
 * failed requests show a dialog.
 */
package de.lorvara.app.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.Utf8StringRequest;
import de.lorvara.app.preferences.AppPrefs_;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fr_list_jukebox)
public class JukeboxFragment extends Fragment {

    private SongAdapter adapter;
    private RequestQueue requestQueue;

    @ViewById
    Button btShowPrefs;
    @ViewById
    ListView lvVideos;
    @ViewById
    ProgressBar pbVideos;
    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    TextView tvMessage;

    @Pref
    AppPrefs_ prefs;


    // LIFECYCLE ################################################

    @AfterViews
    protected void init() {
        adapter = new SongAdapter(getActivity());
        // Taken from the application, so the cache checked below is shared with every other
        // request on that queue.
        requestQueue = LorvaraApplication_.getInstance().getRequestQueue();
        pbVideos.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);
        lvVideos.setVisibility(View.GONE);

        // On a cache hit, the stored bytes are turned into a String with the platform default
        // charset and parsed without any network request.
        if (requestQueue.getCache().get("http://www.fanapp.example/json/songs/songs_borussia-mg.json") != null) {
            // Cache-hit. Parse data
            try {
                fillList(new String(requestQueue.getCache().get("http://www.fanapp.example/json/songs/songs_borussia-mg.json").data));
            } catch (JSONException e) {
                // On a parse error the list stays hidden and the error message is shown.
                e.printStackTrace();
                showError();
            }
        } else {
            // Cache-miss. Create new request.
            createSongsRequest("http://www.fanapp.example/json/songs/songs_borussia-mg.json");
        }

        LorvaraApplication_.getInstance().trackView(getString(R.string.jukebox));
        ((HomeActivity_) getActivity()).getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.news)));
    }


    // CREATE REQUEST ################################################

    @Background
    void createSongsRequest(String targetUrl) {
        // Formulate the request
        Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parse the JSON to the list adapter
                        try {
                            fillList(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showError();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Unlike showError, this leaves the views as they are and only shows a dialog
                    // that the user must dismiss with OK.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling if the request does not succeed
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getResources().getString(R.string.error_loading_content))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
        requestQueue.add(request);
    }


    // LIST ################################################

    private void fillList(String response) throws JSONException {
        // Parse the response into a JSON array
        final JSONArray jsonArray = new JSONArray(response);
        // The capacity of 20 is only a starting size; the list grows with the array.
        ArrayList<Song> videoList = new ArrayList<>(20);

        // Each element needs "videoId", "artist" and "title"; a missing key throws JSONException,
        // which both callers turn into showError.
        for (int i = 0; i < jsonArray.length(); i++) {
            Song song = new Song();
            JSONObject songJSON = jsonArray.getJSONObject(i);
            song.setYoutubeId(songJSON.getString("videoId"));
            song.setArtist(songJSON.getString("artist"));
            song.setTitle(songJSON.getString("title"));

            videoList.add(song);
        }

        // An empty array shows nothing and leaves the progress bar visible.
        if (videoList.size() > 0) {
            // Sorted by Song's own natural order before reaching the adapter, so click positions
            // refer to this sorted order.
            Collections.sort(videoList);
            adapter.addAll(videoList);
            lvVideos.setAdapter(adapter);
            pbVideos.setVisibility(View.GONE);
            lvVideos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A song list that can't be read ends with the error message instead of the progress bar.
     */
    private void showError() {
        pbVideos.setVisibility(View.GONE);
        tvMessage.setText(R.string.error_loading_content);
        tvMessage.setVisibility(View.VISIBLE);
    }


    // ACTIONS ################################################

    @ItemClick(R.id.lvVideos)
    void showVideo(final int position) {
        // The position indexes the adapter, which holds the same sorted songs that were shown.
        openInExternalBrowser(adapter.getItem(position));
    }

    private void openInExternalBrowser(Song song) {
        // Songs without a video ID do nothing on click; otherwise the ID is appended to the watch
        // URL's query string.
        if (!TextUtils.isEmpty(song.getYoutubeId())) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://m.youtube.com/watch?v=" + song.getYoutubeId()));
            startActivity(browserIntent);
        }
    }
}
