/*
 * Feeds AmazonJSONParser.getParsedResults hand-built JSON: a "pages" array whose "results" objects
 * each carry an image, a price text and a product name with its URL. One test checks that the
 * results of every page come out in order, and how the price and the link are rewritten. The other
 * checks that a single incomplete result makes the call throw instead of returning the rest.
 */
package de.lorvara.app.parser;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonJSONParserTest {

    /**
     * Builds one result using the slash-containing field names the parser reads; only the price
     * varies.
     */
    private static String product(String price) {
        return "{\"bild\":\"https://img.example/trikot.jpg\",\"preis/_text\":\"" + price + "\","
                + "\"produktname/_title\":\"Heimtrikot\",\"produktname\":\"https://shop.example/dp/B01?ref=x\"}";
    }

    @Test
    public void parsesEveryPageOfProducts() throws Exception {
        List<AmazonItem> items = AmazonJSONParser.getParsedResults("{\"pages\":[{\"results\":[" + product("EUR 79,95")
                + "]},{\"results\":[" + product("EUR 5") + "," + product("EUR 1.299,00") + "]}]}");

        // One result from the first page and two from the second, in that order.
        assertEquals(3, items.size());
        AmazonItem item = items.get(0);
        assertEquals("https://img.example/trikot.jpg", item.getImageUrl());
        // For "EUR 79,95" the currency word and its space are removed and a euro sign is appended.
        assertEquals("79,95\u20ac", item.getPrice());
        assertEquals("Heimtrikot", item.getTitle());
        // A tag parameter is appended after the link's existing query.
        assertEquals("https://shop.example/dp/B01?ref=x&tag=YOUR_ASSOCIATE_TAG", item.getLink());
        // Without a comma the price keeps all but the currency word.
        assertEquals(" 5\u20ac", items.get(1).getPrice());
        // "EUR 1.299,00" keeps its thousands dot: only the leading "EUR " goes and the euro sign
        // is added.
        assertEquals("1.299,00\u20ac", items.get(2).getPrice());
    }

    @Test(expected = JSONException.class)
    public void aMissingFieldAbortsTheParse() throws Exception {
        // The second result lacks both product-name fields.
        AmazonJSONParser.getParsedResults("{\"pages\":[{\"results\":[" + product("EUR 1,00")
                + ",{\"bild\":\"x\",\"preis/_text\":\"EUR 2,00\"}]}]}");
    }
}
