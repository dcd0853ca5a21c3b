/*
 * Feeds a list view with MoreGame items from one Vector: getCount, getItem and getView all index
 * it, and getView inflates R.layout.moregame for each row, sets the description and price texts,
 * and hands the row's ImageView to the item.
 */
package com.melberen.iapplibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberen.iapplibrary.R;
import com.melberen.iapplibrary.logic.MoreGame;

import java.util.Vector;

public class MoreGamesAdapter extends ArrayAdapter<MoreGame> {

    /**
     * Also given to the superclass; getMoreGames returns this same reference, so edits made
     * through it change what getCount and getItem report.
     */
    private Vector<MoreGame> moreGames;
    private Context ctx;

    public MoreGamesAdapter(Context context, int textViewResourceId, Vector<MoreGame> items) {
            super(context, textViewResourceId, items);
            this.moreGames = items;
            this.ctx = context;
    }

    public int getCount() {
            return this.moreGames.size();
    }

    public Vector<MoreGame> getMoreGames(){
    	return moreGames;
    }
    
    public MoreGame getItem(int i)
    {
            return moreGames.get(i);
    }

    public long getItemId(int i)
    {
            // Ids are positions, e.g. the third row gets 2.
            return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        MoreGame c = moreGames.get(position);
        // The cast requires the adapter's Context to be an Activity; any other Context throws
        // ClassCastException when the first row is drawn.
        c.setActivity((Activity) ctx);
        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.moregame, null);
        TextView tt = (TextView) v.findViewById(R.id.txtMoreGame);
        if (tt != null) tt.setText(c.getDescription());
        tt = (TextView) v.findViewById(R.id.lnkMoreGame);
        if (tt != null) tt.setText(c.getPrice());
        ImageView imageView = (ImageView) v.findViewById(R.id.imgMoreGame);
        if (imageView != null) c.setImageView(imageView);
        return v;
    }
}
