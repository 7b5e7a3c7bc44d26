package mobi.zenraria.ru.levels;

/** A level of the game (a category of questions): opened, or closed with its unlock price in SP. */
public class LevelInfo {

    private final int position;
    private final String title;
    private final boolean opened;
    private final String alias;
    private final int unlockPrice;

    public LevelInfo(int position, String title, boolean opened, String alias, int unlockPrice) {
        this.position = position;
        this.title = title;
        this.opened = opened;
        this.alias = alias;
        this.unlockPrice = unlockPrice;
    }

    public int getPosition() { return position; }

    public String getTitle() { return title; }

    public boolean isOpened() { return opened; }

    public String getAlias() { return alias; }

    public int getUnlockPrice() { return unlockPrice; }
}
