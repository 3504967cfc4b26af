package mwg.com.appevento.MM13.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A module of the event (a drawer item and a home item). Type says which screen it opens;
 * MenuOrder orders the drawer, HomeOrder the tablet home, and HomeVisible = 1 puts it on home.
 */
@Table(name = "Modules")
public class Modules extends Model {

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "Type")
    @Expose
    @SerializedName("Type")
    private int type;

    @Column(name = "MenuOrder")
    @Expose
    @SerializedName("MenuOrder")
    private int menuOrder;

    @Column(name = "HomeOrder")
    @Expose
    @SerializedName("HomeOrder")
    private int homeOrder;

    @Column(name = "HomeVisible")
    @Expose
    @SerializedName("HomeVisible")
    private int homeVisible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    // Module types that the code names
    public enum Type {
        MODULE_CHECKIN(1),
        MODULE_EXHIBITOR(2),
        MODULE_NETWORK_MAIN(5);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
