package app.db;

import java.util.List;

/** A table's expected schema: its name and columns. */
public class TableInfo {
    public String name;
    public List<ColumnInfo> columns;
}
