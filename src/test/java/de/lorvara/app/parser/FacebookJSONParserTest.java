/*
 * Checks how FacebookJSONParser turns a JSONArray of Graph API posts into NewsItems. It covers
 * which field supplies the id, how the picture URL and the post time are derived and how like and
 * comment counts are read. It also covers which missing fields fall back to empty values and which
 * one makes the whole call throw.
 */
package de.lorvara.app.parser;

import static org.junit.Assert.assertEquals;

import de.lorvara.app.news.NewsItem;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookJSONParserTest {

    @Test
    public void parsesGraphPostsIntoNewsItems() throws Exception {
        List<NewsItem> items = FacebookJSONParser.getParsedResults(new JSONArray("[{"
                + "\"object_id\":\"987\",\"id\":\"123_456\",\"link\":\"https://fb.example/p/987\","
                + "\"message\":\"Heimsieg!\",\"created_time\":\"2015-04-20T12:34:56+0200\","
                + "\"likes\":{\"summary\":{\"total_count\":42}},\"comments\":{\"summary\":{\"total_count\":7}}}]"));

        NewsItem item = items.get(0);
        // object_id wins over id when both are present.
        assertEquals("987", item.getId());
        assertEquals("https://fb.example/p/987", item.getLink());
        // The picture URL is built from object_id.
        assertEquals("https://graph.facebook.com/v2.3/987/picture?access_token=YOUR_APP_ID|YOUR_APP_SECRET",
                item.getImageUrl());
        assertEquals("Heimsieg!", item.getExcerpt());
        // 12:34:56 at +0200 is 10:34:56 UTC; comparing milliseconds ignores whichever zone the
        // parser attaches.
        assertEquals(new DateTime(2015, 4, 20, 10, 34, 56, DateTimeZone.UTC).getMillis(),
                item.getNewsDateTime().getMillis());
        assertEquals(42, item.getLikes());
        assertEquals(7, item.getComments());
    }

    @Test
    public void missingFieldsFallBackButAMissingCreatedTimeAbortsTheParse() throws Exception {
        NewsItem item = FacebookJSONParser.getParsedResults(new JSONArray(
                "[{\"id\":\"123_456\",\"created_time\":\"2015-04-20T12:34:56+0000\",\"likes\":{}}]")).get(0);
        // Without object_id, the id falls back to "id".
        assertEquals("123_456", item.getId());
        assertEquals("", item.getImageUrl());
        assertEquals("", item.getLink());
        assertEquals("", item.getExcerpt());
        // An empty likes object gives 0, as does an absent comments object.
        assertEquals(0, item.getLikes());
        assertEquals(0, item.getComments());

        assertEquals("", FacebookJSONParser.getParsedResults(new JSONArray(
                "[{\"created_time\":\"2015-04-20T12:34:56+0000\"}]")).get(0).getId());

        try {
            FacebookJSONParser.getParsedResults(new JSONArray(
                    "[{\"id\":\"1\",\"created_time\":\"2015-04-20T12:34:56+0000\"},{\"id\":\"2\"}]"));
            // Reached only if no JSONException was thrown; the catch below does not take
            // AssertionError, so the test fails then. The valid first post is not returned either.
            throw new AssertionError("a post without created_time must abort the parse");
        } catch (JSONException expected) {
        }
    }
}
