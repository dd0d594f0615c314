/*
 * Loads the levels and the saved results. The constructor collects the level elements of
 * /levels.xml in document order, then reads record 1 of the "progress" store into one byte per
 * level. setLevel changes one byte and writes the whole array back to record 1. A read failure
 * leaves fewer levels or zero results, and failures on saving are dropped.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The levels from /levels.xml and the player's result in each, kept in a record store.
 */
public final class GameData {
    private static final String STORE = "progress";

    private ScreenData[] levels;
    private byte[] data;

    public GameData() {
        Vector found = new Vector();
        try {
            ScreenData root = ScreenData.parse(getClass().getResourceAsStream("/levels.xml"));
            ScreenData level;

            // Asks for the 1st, 2nd, 3rd and later match, each by a fresh search, until none is
            // found.
            while((level = root.findChild("level", new int[]{found.size() + 1})) != null)
                found.addElement(level);
        } catch (Exception e) { }

        levels = new ScreenData[found.size()];
        found.copyInto(levels);

        data = new byte[levels.length];
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if(store.getNumRecords() > 0) {
                byte[] saved = store.getRecord(1);
                // Copies only what both lengths allow, so a record saved for a different number of
                // levels neither overflows nor fails.
                System.arraycopy(saved, 0, data, 0, Math.min(saved.length, data.length));
            }
            store.closeRecordStore();
        } catch (Exception e) { }
    }

    public final ScreenData[] getLevels() {
        return levels;
    }

    /**
     * One result a level, 0 for not passed yet.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setLevel(int index, int value) {
        data[index] = (byte)value;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first save adds the record, and in a fresh store that record gets id 1.
            if(store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) { }
    }
}
