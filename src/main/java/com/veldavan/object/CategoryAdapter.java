package com.veldavan.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dkg.newtv2.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapts a list of Channel items. Each row shows the channel's name, description and icon.
 */
public class CategoryAdapter extends ArrayAdapter<Channel>{
    
    /** The context. */
    Activity context;
    
    /** The arr category. */
    ArrayList<Channel> arrCategory;
    
    /** The layout id. */
    int layoutId;
    
    /**
     * Instantiates a new category adapter.
     *
     * @param context the context
     * @param textViewResourceId the text view resource id
     * @param objects the objects
     */
    public CategoryAdapter(Activity context, int textViewResourceId,
        ArrayList<Channel> objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.layoutId = textViewResourceId;
    // The list handed to ArrayAdapter. Rows are read through getItem, which follows the filter.
    this.arrCategory = objects;
}

/* (non-Javadoc)
 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
@Override
@SuppressLint("ViewHolder")
public View getView(int position, View convertView, ViewGroup parent){
    LayoutInflater inflater = context.getLayoutInflater();
    // A new row is inflated on every call and convertView is not reused, which is why the
    // ViewHolder lint warning is suppressed.
    View view = inflater.inflate(layoutId, null);
    TextView tvname = (TextView) view.findViewById(R.id.textView1);
    TextView tvdes = (TextView) view.findViewById(R.id.textView2);
    ImageView img = (ImageView) view.findViewById(R.id.imageView1);
    Channel cat = getItem(position);
    
    tvname.setText(cat.getName()); 
    tvdes.setText(cat.getDes());      
    
    Drawable fallback = context.getResources().getDrawable(R.drawable.loading_icon) ;
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    // The same loading icon shows while the image loads, when the URI is empty and when loading
    // fails. resetViewBeforeLoading clears any earlier image first.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisc(true)
    .resetViewBeforeLoading(true)
    .showImageForEmptyUri(fallback)
    .showImageOnFail(fallback)
    .showImageOnLoading(fallback)
    .build();  

    // Loads asynchronously. The ImageLoader must already be configured before the first row is
    // drawn.
    imageLoader.displayImage(cat.getIcon(), img, options);       
    return view;
}
}
