/*
 * Fills each jukebox row with a song's title and artist, reusing the row view the list hands back
 * when there is one.
 */
package de.lorvara.app.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.lorvara.app.R;

/**
 * Jukebox rows: each song's title and artist.
 */
public class SongAdapter extends ArrayAdapter<Song> {

    public SongAdapter(Context context) {
        // The layout id only serves ArrayAdapter's own row building, which getView below replaces.
        super(context, R.layout.li_song);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already has the right layout, so only its texts change.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.li_song, parent, false);
        }
        Song song = getItem(position);
        ((TextView) v.findViewById(R.id.tvTitle)).setText(song.getTitle());
        ((TextView) v.findViewById(R.id.tvArtist)).setText(song.getArtist());
        return v;
    }
}
