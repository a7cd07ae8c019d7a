/*
 * Backs a grid of local image files described by GalleryItem, keeping its own item list and a
 * per-item selected flag. setItems replaces the list contents and refreshes the view,
 * toggleSelection flips one flag, and getSelectedItems collects the flagged items in list order.
 * getView hands each file path to the shared ImageLoader with a MediaLoadingListener that shows a
 * placeholder while the image loads.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;

import vn.talribex.apps.ionline.entity.GalleryItem;

public final class GalleryAdapter 
	extends BaseAdapter {
	ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * setItems copies into this list rather than keeping the caller's list, so later changes to
	 * that list are not seen.
	 */
	private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
	
	public GalleryAdapter(Context context, ImageLoader imageLoader) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.imageLoader = imageLoader;
	}
	
	public ArrayList<GalleryItem> getSelectedItems() {
		ArrayList<GalleryItem> selected = new ArrayList<GalleryItem>();
		for (int i = 0; i < items.size(); i++) {
			if(items.get(i).selected)
				selected.add(items.get(i));
		}
		return selected;
	}
	
	public GalleryItem getItemAt(int position) {
		return items.get(position);
	}
	
	public void setItems(ArrayList<GalleryItem> items) {
		// A null argument makes addAll throw after clear has run; the exception is printed, the
		// adapter is left empty, and notifyDataSetChanged still runs.
		try {
			this.items.clear();
			this.items.addAll(items);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Only getSelectedItems reads the flag; getView does not show it, and no refresh is triggered
	 * here.
	 */
	public void toggleSelection(int position) {
		items.get(position).selected = !items.get(position).selected;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View vi = convertView;
		GalleryViewHolder holder;
		if (vi == null) {
			vi = inflater.inflate(R.layout.gallery_item, null);
			holder = new GalleryViewHolder(this);
			
			holder.imageView = (ImageView) vi.findViewById(R.id.imgQueue);
			
			vi.setTag(holder);
		} else {
			holder = (GalleryViewHolder) vi.getTag();
		}
		
		holder.imageView.setTag(position);	

		try {			
			GalleryItem item = items.get(position);
			imageLoader.displayImage("file://" + item.path, 
					holder.imageView,
					new MediaLoadingListener(this, holder));
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return vi;
	}
}
