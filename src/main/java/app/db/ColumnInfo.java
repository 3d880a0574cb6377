package app.db;

/** One column of a {@link TableInfo}. */
public class ColumnInfo {
    public String name;
}
