/*
 * Lists rating questions, each row pairing a question label with a DiscreteSeekBar whose value is
 * written to the matching EventRanking and saved as soon as it changes. Rows are recycled, so each
 * bar's tag holds the position it is currently bound to. Its single listener, attached once when
 * the row is inflated, finds the item through that tag. Rankings whose send flag is 1 get a
 * disabled bar.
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
import mwg.com.appevento.MM13.utils.MWGTypeface;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EventRankingAdapter extends BaseAdapter {
	
	private Context context;
	private List<EventRanking> eventRankings;
    /**
     * Counts inflated rows; each new row's bar takes the current count as its view id, so ids run
     * 0, 1, 2 in inflation order regardless of list position.
     */
    private int index = 0;
	
	public EventRankingAdapter(Context context, List<EventRanking> eventRankings){
		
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
		private DiscreteSeekBar ratingBar;
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ViewHolder viewHolder;
		
		if(view == null){
			
			view = LayoutInflater.from(context).inflate(R.layout.row_event_ranking, parent, false);
			
			viewHolder = new ViewHolder();
            view.setTag(viewHolder);
            viewHolder.txtQuestion = (TextView) view.findViewById(R.id.event_ranking_row_txt_title);
            viewHolder.ratingBar = (DiscreteSeekBar) view.findViewById(R.id.event_ranking_row_raitingbar);
            viewHolder.ratingBar.setId(index);
            viewHolder.ratingBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    // The row view is recycled, so the bound position comes from the tag
                    Object tag = discreteSeekBar.getTag();
                    // Falls back to the position captured at inflation when the tag does not yet
                    // hold an Integer.
                    int currentPosition = tag instanceof Integer ? (Integer) tag : position;
                    eventRankings.get(currentPosition).setEventRankingValue(value);
                    eventRankings.get(currentPosition).save();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });
            MWGTypeface.setTypeface(context, viewHolder.txtQuestion);
            index++;

		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		// The enabled state is set in both branches because a recycled bar may still carry the
		// state of the row it showed before.
		if(eventRankings.get(position).getEventRankingSend()==1){
			
			viewHolder.ratingBar.setEnabled(false);
			
		}else{
			
			viewHolder.ratingBar.setEnabled(true);
			
		}
		
		// The tag is updated before setProgress so that any progress callback raised by this bind
		// resolves to the new position, not the previous row's.
		viewHolder.ratingBar.setTag(new Integer(position));
		viewHolder.ratingBar.setProgress(eventRankings.get(position).getEventRankingValue());

		viewHolder.txtQuestion.setText(eventRankings.get(position).getEventRankingQuestion());
		
		return view;
	}

}
