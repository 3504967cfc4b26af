/*
 * Shows a cancelable dialog holding two buttons, inflated from a layout and given the app's custom
 * font through MWGTypeface. The popup sets up no click handling itself. A caller builds it, gets
 * the buttons through the getters to attach listeners, and then shows it. The width, height and
 * layout-params fields are only stored and returned for callers; nothing in this class reads them.
 */
package mwg.com.appevento.MM13.ui.Mobile;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.utils.MWGTypeface;

public class SchedulesPopup extends Dialog{

    private View rootView;
    private Button btnRanking;
    private Button btnQuestion;

    private int viewWidth,viewHeight;
    private RelativeLayout.LayoutParams layoutParams;
	
	public SchedulesPopup(Context context, AttributeSet attrs, int themeResId) {
		super(context, themeResId);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view is attached only by setContentView below.
		rootView = mInflater.inflate(R.layout.ui_schedules_popup, null);
		
		// Both buttons are looked up in this inflated view, so their ids must exist in
		// ui_schedules_popup or the lookups return null.
		btnRanking = (Button) rootView.findViewById(R.id.schedules_popup_btn_ranking);
		btnQuestion = (Button) rootView.findViewById(R.id.schedules_popup_btn_question);

        MWGTypeface.setTypeface(context, btnRanking);
        MWGTypeface.setTypeface(context, btnQuestion);
		
		// Lets the back key dismiss the popup.
		this.setCancelable(true);
		this.setContentView(rootView);	

	}

    public Button getBtnRanking() {
        return btnRanking;
    }

    public void setBtnRanking(Button btnRanking) {
        this.btnRanking = btnRanking;
    }

    public Button getBtnQuestion() {
        return btnQuestion;
    }

    public void setBtnQuestion(Button btnQuestion) {
        this.btnQuestion = btnQuestion;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}
