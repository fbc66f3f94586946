package unnamed;

/**
 * One row of the "songs" table: name is the raw resource name, showName the title in the list.
 */
public class SongItem {
    private final String name;
    private final String category;
    private final String favourite;
    private final String showName;

    public SongItem(String name, String category, String favourite, String showName) {
        this.name = name;
        this.category = category;
        this.favourite = favourite;
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getFavourite() {
        return favourite;
    }

    public String getShowName() {
        return showName;
    }
}
