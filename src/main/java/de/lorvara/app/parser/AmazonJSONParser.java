/*
 * Turns a JSON document of result pages into one flat list of AmazonItem objects. getParsedResults
 * walks every object in the top-level "pages" array, then every object in its "results" array, and
 * copies four string fields into each new item. The price text goes through getPrice, which cuts
 * it down to an amount and appends a euro sign.
 */
package de.lorvara.app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses paged product results into {@link AmazonItem}s.
 */
public class AmazonJSONParser {

    public static ArrayList<AmazonItem> getParsedResults(String amazonData) throws JSONException{
        // Any missing key (pages, results or one of the four item fields) makes getJSONArray or
        // getString throw JSONException, which aborts the whole parse instead of skipping one
        // item.
        JSONArray jsonArray = new JSONObject(amazonData).getJSONArray("pages");

        ArrayList<AmazonItem> amazonItems = new ArrayList<AmazonItem>(250);
        for(int i = 0; i < jsonArray.length();i++){
            JSONArray innerArray = jsonArray.getJSONObject(i).getJSONArray("results");
            for(int j = 0;j< innerArray.length();j++) {
                JSONObject jObj = innerArray.getJSONObject(j);
                AmazonItem amazonItem = new AmazonItem();
                amazonItem.setImageUrl(jObj.getString("bild"));
                amazonItem.setPrice(getPrice(jObj.getString("preis/_text")));
                amazonItem.setTitle(jObj.getString("produktname/_title"));
                // The tag is joined with "&", so it only forms a valid query parameter if the
                // product link already carries a query string.
                String link = jObj.getString("produktname") + "&tag=YOUR_ASSOCIATE_TAG";
                amazonItem.setLink(link);
                amazonItems.add(amazonItem);
            }
        }
        return amazonItems;
    }

    /**
     * Keeps the amount from the last space before the first comma to two digits after it, e.g.
     * "EUR 1.299,00" gives comma index 9, substring(3, 12) is " 1.299,00", and the result is
     * "1.299,00€".
     */
    private static String getPrice(String string){
        String tempString;
        try{
            tempString = string.substring(string
                .lastIndexOf(" ", string.indexOf(",")), string.indexOf(",") + 3)
                .replace("E", "")
                .trim()
                .replace("U","")
                .replace("R","");
            tempString = tempString + "\u20ac";
        }catch (Exception e){
            // Without a comma, indexOf gives -1 and substring throws, as it also does when fewer
            // than two characters follow the comma. This fallback then only strips "EUR", so "EUR
            // 5" becomes " 5€" with its leading space kept.
            tempString = string.replace("EUR","") + "\u20ac";
        }
        return tempString;
    }

}
