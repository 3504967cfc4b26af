/*
 * ActiveAndroid row that is also a Gson target, holding just the response timestamp; saving a
 * timestamp already stored replaces that row.
 */
package mwg.com.appevento.MM13.entities.Information;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GET /Informations response wrapper, keyed by the server timestamp.
 */
@Table(name = "InformationServer")
public class InformationServer extends Model {

    /**
     * No getter exists, so the value is read back only through queries on the Timestamp column.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
}
