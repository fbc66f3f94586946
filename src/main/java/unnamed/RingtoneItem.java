package unnamed;

import java.util.ArrayList;

/**
 * A tone in the list: type 0 is the row, type 1 its child row with the actions.
 */
public class RingtoneItem {
    public int type;
    public String name;
    public String fileName;
    public ArrayList<RingtoneItem> childItems;

    public RingtoneItem(int type, String name, String fileName) {
        this.type = type;
        this.name = name;
        this.fileName = fileName;
    }
}
