/*
 * Inflates the sponsor row layout into this LinearLayout and keeps its image view so a caller can
 * load the sponsor picture into it.
 */
package mwg.com.appevento.MM13.ui.Tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mwg.com.appevento.MM13.R;

public class SponsorsCell extends LinearLayout{

	private ImageView imgSponsor;	
	
	public SponsorsCell(Context context, AttributeSet attrs, int defStyleAttr) {
		// This constructor inflates nothing, so imgSponsor stays null unless it is set through
		// setImgSponsor.
		super(context, attrs, defStyleAttr);
	}
	
	public SponsorsCell(Context context, AttributeSet attrs) {
        super(context,attrs);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
        View rootView = mInflater.inflate(R.layout.row_sponsors_itens, this, true);
        
        imgSponsor = (ImageView) rootView.findViewById(R.id.informations_row_img_sponsor);        
    }
	
	
	
	public ImageView getImgSponsor() {
		return imgSponsor;
	}

	public void setImgSponsor(ImageView imgSponsor) {
		this.imgSponsor = imgSponsor;
	}
}
