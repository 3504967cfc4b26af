package mwg.com.appevento.MM13.entities.Networking;

/**
 * One cell of the my-account grid: an icon and its title.
 */
public class MyAccountItem {

    private int drawableRes;
    private String title;

    public MyAccountItem(int drawableRes, String title) {
        this.drawableRes = drawableRes;
        this.title = title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTitle() {
        return title;
    }
}
