/*
 * Builds news rows from one Vector of News that also backs getCount, getItem and getNews. For each
 * position getView inflates R.layout.news_element, sets the title and text, shows the stored date
 * after date_db2human reformats it, and passes the row's ImageView to the item instead of setting
 * an image itself.
 */
package com.melberen.iapplibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberen.iapplibrary.NotificationResponse;
import com.melberen.iapplibrary.R;
import com.melberen.iapplibrary.logic.News;

import java.util.Vector;

public class NewsAdapter extends ArrayAdapter<News> {

    private Vector<News> news;
    private Context ctx;

    public NewsAdapter(Context context, int textViewResourceId, Vector<News> items) {
            super(context, textViewResourceId, items);
            this.news = items;
            this.ctx = context;
    }

    public int getCount() {
            return this.news.size();
    }

    public Vector<News> getNews(){
    	return news;
    }
    
    public News getItem(int i)
    {
            return news.get(i);
    }

    public long getItemId(int i)
    {
            return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        News n = news.get(position);
        // Requires the adapter's Context to be a NotificationResponse; otherwise the cast throws
        // ClassCastException when the first row is drawn.
        n.setActivity((NotificationResponse) ctx);
        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.news_element, null);
        TextView tt = (TextView) v.findViewById(R.id.txtTitolo);
        if (tt != null) tt.setText(n.getTitolo());
        tt = (TextView) v.findViewById(R.id.txtData);
        if (tt != null) tt.setText(date_db2human(n.getData()));
        tt = (TextView) v.findViewById(R.id.txtTesto);
        if (tt != null) tt.setText(n.getTesto());
        ImageView imageView = (ImageView) v.findViewById(R.id.imgNews);
        if (imageView != null) n.setImageView(imageView);
        return v;
    }

    public String date_db2human(String db_date){
        String ret = new String();
            // Null or empty input gives an empty string. Any other input must have at least 10
            // characters, or substring throws StringIndexOutOfBoundsException. Fields are cut by
            // fixed position without checking the separators, e.g. "1234-56-78" becomes
            // "78/56/1234".
            if (db_date!=null && !db_date.equals("")){
                // yyyy-mm-dd -> dd/mm/yyyy
                ret = db_date.substring(8,10) + "/" + db_date.substring(5,7) + "/" + db_date.substring(0,4);
            }
        return ret;
    }
}
