/*
 * Builds a PressAdapter directly inside a bare Activity and renders one row of each kind: two
 * sources with their own icon, one with an image URL, an "intern" source and an ad. Each row is
 * checked for its texts, the visibility of its parts and its thumbnail. picture reads back which
 * drawable resource a thumbnail was created from, so icons are compared by resource id.
 */
package de.lorvara.app.news;

import static de.lorvara.app.news.CabineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import de.lorvara.app.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PressAdapterTest {

    /**
     * Every item gets the same HTML excerpt and the time 18:30 UTC on 1 December 2026; only the
     * source and the image URL vary.
     */
    private static NewsItem news(String source, String imageUrl) {
        NewsItem item = new NewsItem();
        item.setSource(source);
        item.setTitle("Titel von " + source);
        // Holds a non-breaking space entity and a line break that the row must turn into plain
        // spaces.
        item.setExcerpt("<p>Erster&nbsp;Satz<br>zweiter Satz</p>");
        item.setImageUrl(imageUrl);
        item.setNewsDateTime(new DateTime(2026, 12, 1, 18, 30, DateTimeZone.UTC));
        return item;
    }

    @Test
    public void showsEachKindOfPressRow() {
        // Dates are shown in the default zone; with UTC, the 18:30 UTC item reads "18:30 Uhr".
        DateTimeZone.setDefault(DateTimeZone.UTC);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passed as the parent to getView, so rows are inflated against a real list.
        ListView list = new ListView(activity);
        PressAdapter adapter = new PressAdapter(activity);
        NewsItem ad = new NewsItem();
        ad.setAd(true);
        adapter.add(news("kicker", null));
        adapter.add(news("Torfabrik", null));
        adapter.add(news("RP Online", "https://img.example/rp.jpg"));
        adapter.add(news("intern", null));
        adapter.add(ad);
        list.setAdapter(adapter);

        View kicker = adapter.getView(0, null, list);
        assertEquals(R.drawable.ic_source_kicker, picture(kicker));
        assertEquals("Titel von kicker", text(kicker, R.id.tv_title_recent_news));
        // "<p>Erster&nbsp;Satz<br>zweiter Satz</p>" becomes "Erster Satz zweiter Satz": the tags
        // are dropped and the entity and the break each become a space.
        assertEquals("Erster Satz zweiter Satz", text(kicker, R.id.tv_excerpt_recent_news));
        assertEquals("Quelle: kicker", text(kicker, R.id.tvSource));
        assertEquals("01.12.2026 18:30 Uhr", text(kicker, R.id.tvDate));
        assertEquals(R.drawable.ic_torfabrik, picture(adapter.getView(1, null, list)));
        // A row whose item has an image URL shows icon_no_image when it is created.
        assertEquals(R.drawable.icon_no_image, picture(adapter.getView(2, null, list)));

        View intern = adapter.getView(3, null, list);
        assertEquals(View.GONE, intern.findViewById(R.id.tvSource).getVisibility());
        assertEquals(View.GONE, intern.findViewById(R.id.tvDate).getVisibility());
        assertEquals(View.VISIBLE, intern.findViewById(R.id.tv_title_recent_news).getVisibility());

        View adRow = adapter.getView(4, null, list);
        assertEquals(View.GONE, adRow.findViewById(R.id.coNews).getVisibility());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.coAd).getVisibility());
    }

    private static int picture(View row) {
        // Robolectric records which resource a drawable came from, and that id is compared instead
        // of pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.ivThumbnail)).getDrawable()).getCreatedFromResId();
    }
}
