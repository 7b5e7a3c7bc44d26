package mobi.zenraria.ru.util;

/** Marks a screen part that the host asks first when Back is pressed. */
public interface BackPressListener {
}
