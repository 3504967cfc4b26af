/*
 * Gson target of the navigation map response and an ActiveAndroid row; only the timestamp is
 * persisted, and each Navigation is stored through its own saveSelf.
 */
package mwg.com.appevento.MM13.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /navigationMap, stored for its timestamp. The list is not a column.
 */
@Table(name = "NavigationMapServer")
public class NavigationMapServer extends Model {

    /**
     * Unique with REPLACE; there is no getter, so the value is only reachable by querying the
     * column.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Filled by Gson only, so it is null on a row read back from the database.
     */
    @Expose
    @SerializedName("NavigationList")
    private List<Navigation> navigationList;

    public List<Navigation> getNavigationList() {
        return navigationList;
    }
}
