/*
 * Maps an array of Facebook Graph post objects to NewsItem objects, one per element and in input
 * order. Most fields are read in their own try block, so a missing or mistyped value falls back to
 * an empty string or zero. Only the creation time is read without such a guard.
 */
package de.lorvara.app.parser;

import de.lorvara.app.AppUtils;
import de.lorvara.app.news.NewsItem;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookJSONParser {

    public static ArrayList<NewsItem> getParsedResults(JSONArray newsitems) throws JSONException{

        // The capacity of 3 is only an initial size hint; the list grows to hold every element of
        // the input array.
        ArrayList<NewsItem> data = new ArrayList<NewsItem>(3);
        JSONObject itemToParse;

        // iterate all items
        for(int i =0;i<newsitems.length();i++){
            // create the item and parse it
            NewsItem item = new NewsItem();
            itemToParse = newsitems.getJSONObject(i);

            // link url
            try{
                item.setLink(itemToParse.getString("link"));
            }catch(Exception e){
                item.setLink("");
            }

            // object id
            try{
                // Prefers object_id, then id, then an empty string, so every item ends up with a
                // non-null id.
                item.setId(itemToParse.getString("object_id"));
            }catch (Exception e){
                try{
                    item.setId(itemToParse.getString("id"));
                }catch (Exception e2){
                    item.setId("");
                }
            }

            // image
            try{
                // The picture URL is built only from object_id. A post whose id came from the "id"
                // fallback still gets an empty image URL, because getString throws here before the
                // URL is set.
                item.setImageUrl("https://graph.facebook.com/v2.3/"+itemToParse.getString("object_id")+"/picture?access_token=YOUR_APP_ID|YOUR_APP_SECRET");
            }catch(Exception e){
                item.setImageUrl("");
            }


            try{
                item.setExcerpt(itemToParse.getString("message"));
            }catch(Exception e){
                item.setExcerpt("");
            }

            // Unguarded: a missing created_time, or one the shared formatter cannot parse, throws
            // out of the method and discards every item parsed so far.
            item.setNewsDateTime(
                    new DateTime(
                        AppUtils.facebookJsonParseFormatter.parseDateTime(itemToParse.getString("created_time"))
                    )
            );

            try{
                // Reads the nested path likes.summary.total_count; a missing object or count at
                // any level yields 0, and the comments path below works the same way.
                item.setLikes(itemToParse.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
            }catch(Exception e){
                item.setLikes(0);
            }

            try{
                item.setComments(itemToParse.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
            }catch(Exception e){
                item.setComments(0);
            }

            data.add(item);

        }

        return data;
    }
}
