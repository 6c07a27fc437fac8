package de.lorvara.app.news;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.lorvara.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The in-app browser for a post: its page, with its title and source in the action bar.
 */
@EActivity(R.layout.ac_webview)
public class WebViewActivity extends AppCompatActivity {

    @Extra
    String url;

    @Extra
    String title;

    @Extra
    String source;

    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(source);
        // Links on the page open here too, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
