package mobi.zenraria.ru.util;

/** Something the character is to do or was done to: "action" or "action:milliseconds". */
public class CharacterEvent {

    private final String value;

    public CharacterEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
