package mwg.com.appevento.MM13.ui.Mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mwg.com.appevento.MM13.R;

/**
 * Row of emoticons from the worst (value 1) to the best (value 5). The chosen one is opaque and
 * the others faded. Only a user's tap reports a value to the listener.
 */
public class RatingEmoticons extends LinearLayout implements View.OnClickListener {

    public interface RatingProgressChanged {
        void changed(int value);
    }

    private static final int[] EMOTICONS = {R.drawable.ic_emoticon_1, R.drawable.ic_emoticon_2,
            R.drawable.ic_emoticon_3, R.drawable.ic_emoticon_4, R.drawable.ic_emoticon_5};

    private static final float UNSELECTED_ALPHA = 0.3F;

    private RatingProgressChanged listener;

    public RatingEmoticons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int emoticon : EMOTICONS) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(emoticon);
            imageView.setOnClickListener(this);
            addView(imageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        unselectAll();
    }

    public void setListener(RatingProgressChanged listener) {
        this.listener = listener;
    }

    public void unselectAll() {
        setProgress(0);
    }

    /**
     * Shows value (1 to 5) as chosen; 0 chooses none. The listener is not called.
     */
    public void setProgress(int value) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == value - 1 ? 1F : UNSELECTED_ALPHA);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        int value = indexOfChild(v) + 1;
        setProgress(value);
        if (listener != null) {
            listener.changed(value);
        }
    }
}
