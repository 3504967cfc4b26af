/*
 * Shows exhibitors in a list, each row with name, stand, description and a logo loaded
 * asynchronously by Universal Image Loader. Rows are recycled through a holder kept in the view's
 * tag. View lookups and typeface setup therefore happen only when a row is first inflated.
 */
package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Exhibitors.Exhibitor;
import mwg.com.appevento.MM13.utils.MWGTypeface;

public class ExhibitorsAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<Exhibitor> exhibitorList;
	/**
	 * Built once and shared by every row; logos are cached in memory and on disk, so a row
	 * scrolled back into view can be served from cache.
	 */
	private DisplayImageOptions displayImageOptions;
	 
	 public ExhibitorsAdapter(Context context, List<Exhibitor> exhibitorList){
		 this.context = context;
		 this.exhibitorList = exhibitorList;

		 displayImageOptions = new DisplayImageOptions.Builder()
		 .cacheInMemory(true)
		 .cacheOnDisk(true)
		 .build();
	 }
	

	 @Override
	 public int getCount() {
	  
	  return this.exhibitorList.size() ;
	 }

	 @Override
	 public Object getItem(int position) {
	  // Returns null here and 0 from getItemId, so callers that need the exhibitor must read from
	  // the list they passed in.
	  return null;
	 }

	 @Override
	 public long getItemId(int position) {
	  return 0;
	 }
	 
	 private static class ViewHolder{
		 
		 private TextView txtName;
		 private TextView txtLocation;
		 private ImageView imgPhoto;
		 private TextView txtDescription;
		 
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View view = convertView;
	  ViewHolder viewHolder;
	  if(view == null){
	   LayoutInflater li = LayoutInflater.from(context);
	   view = li.inflate(R.layout.row_exhibitors, parent, false);
	   
	   viewHolder = new ViewHolder();
	   
	   viewHolder.txtName = (TextView) view.findViewById(R.id.exhibitors_row_txt_name);
	   viewHolder.txtLocation = (TextView) view.findViewById(R.id.exhibitors_row_txt_location);
	   viewHolder.imgPhoto = (ImageView) view.findViewById(R.id.exhibitors_row_img_photo);
	   viewHolder.txtDescription = (TextView) view.findViewById(R.id.exhibitors_row_txt_description);

	   MWGTypeface.setTypeface(context, viewHolder.txtName);
	   MWGTypeface.setTypeface(context, viewHolder.txtLocation);
	   MWGTypeface.setTypeface(context, viewHolder.txtDescription);

	   
	   // Storing the holder as the tag lets the else branch recover it from a recycled view.
	   view.setTag(viewHolder);
	   
	   
	  }else{
	   
	   viewHolder = (ViewHolder) convertView.getTag();
	   
	  }
	  
	  viewHolder.txtName.setText(exhibitorList.get(position).getName());
	  viewHolder.txtDescription.setText(exhibitorList.get(position).getDescription());
	  // The location label shows the exhibitor's stand value.
	  viewHolder.txtLocation.setText(exhibitorList.get(position).getStand());

	  // ImageLoader is a singleton that must be initialised before its first use; passing the
	  // recycled ImageView lets the loader replace any request still pending for that view's
	  // previous logo.
	  ImageLoader.getInstance().displayImage(exhibitorList.get(position).getUrlLogo(), viewHolder.imgPhoto, displayImageOptions);
	  
	  return view;
	 }

}
