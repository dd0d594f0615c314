package start;

/**
 * Which levels are open: the first always, every other once the one before it is passed.
 */
public final class LevelProgress {
    private byte[] data;

    public LevelProgress(byte[] data) {
        this.data = data;
    }

    public final boolean isOpen(int level) {
        return level == 0 || data[level - 1] > 0;
    }
}
