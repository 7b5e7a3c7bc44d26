package mobi.zenraria.ru.animation.model;

/**
 * A character animation: its id (3 = a gift's), whether it blocks the screen while it plays,
 * whether it is an idle one, and the theme it wants (null or "dark" for dark, else light).
 */
public class AnimationInfo {

    private final int id;
    private final boolean blocking;
    private final boolean idle;
    private final String theme;

    public AnimationInfo(int id, boolean blocking, boolean idle, String theme) {
        this.id = id;
        this.blocking = blocking;
        this.idle = idle;
        this.theme = theme;
    }

    public int getId() {
        return id;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isIdle() {
        return idle;
    }

    public String getTheme() {
        return theme;
    }
}
