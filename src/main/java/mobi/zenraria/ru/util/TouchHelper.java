package mobi.zenraria.ru.util;

/** The conversation's touch state (its field is kept for the touch helpers). */
public class TouchHelper {
}
