package mobi.zenraria.ru.ui.views;

/** The side of an experience indicator, in dp. */
public enum IndicatorSize {
    SMALL(32), BIG(96);

    final int dp;

    IndicatorSize(int dp) {
        this.dp = dp;
    }
}
