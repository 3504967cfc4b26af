/*
 * Lists rating questions with a RatingEmoticons control per row, and each reported change is
 * stored on that row's EventRanking and saved. The change listener is replaced on every bind and
 * captures the item directly. That way a recycled row always writes to the item it currently
 * shows.
 */
package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.EventRanking.EventRanking;
import mwg.com.appevento.MM13.ui.Mobile.RatingEmoticons;
import mwg.com.appevento.MM13.utils.MWGTypeface;

public class EventRankingEmoticonsAdapter extends BaseAdapter {
	
	private Context context;
	private List<EventRanking> eventRankings;
	
	public EventRankingEmoticonsAdapter(Context context, List<EventRanking> eventRankings){
		
		this.context = context;
		this.eventRankings = eventRankings;
	}

	@Override
	public int getCount() {
		
		return this.eventRankings.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	private static class ViewHolder{
		
		private TextView txtQuestion;
		private RatingEmoticons ratingBar;
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ViewHolder viewHolder;
		
		if(view == null){
			
			view = LayoutInflater.from(context).inflate(R.layout.row_event_ranking_emoticons, parent, false);
			
			viewHolder = new ViewHolder();
            view.setTag(viewHolder);
            viewHolder.txtQuestion = (TextView) view.findViewById(R.id.event_ranking_row_txt_title);
            viewHolder.ratingBar = (RatingEmoticons) view.findViewById(R.id.event_ranking_row_raitingbar);
            
            MWGTypeface.setTypeface(context, viewHolder.txtQuestion);
			
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
			
		}

		final EventRanking eventRanking = eventRankings.get(position);

		// The id and the tag both follow the bound position and are rewritten on each bind.
		viewHolder.ratingBar.setId(position);

		// Installed before setProgress, so if the control reports the restored value, it is saved
		// to this row's item and not to the previous one.
		viewHolder.ratingBar.setListener(new RatingEmoticons.RatingProgressChanged() {
			@Override
			public void changed(int value) {
				eventRanking.setEventRankingValue(value);
				eventRanking.save();
			}
		});
		
		// Rows already sent (flag 1) become read-only; the else branch re-enables a control
		// recycled from a sent row.
		if(eventRanking.getEventRankingSend()==1){

			viewHolder.ratingBar.setEnabled(false);

			
		}else{
			
			viewHolder.ratingBar.setEnabled(true);

		}
		
		viewHolder.ratingBar.setTag(new Integer(position));
		// unselectAll is called before the stored value is applied on every bind, including rows
		// being reused.
		viewHolder.ratingBar.unselectAll();
		viewHolder.ratingBar.setProgress(eventRanking.getEventRankingValue());
		viewHolder.txtQuestion.setText(eventRanking.getEventRankingQuestion());
		
		return view;
	}

}
