/*
 * Holds the letters string given as a letter hint, as it was passed in.
 */
package mobi.zenraria.ru.serverapi.response;

public class LetterHintResponse {

    private final String letters;

    public LetterHintResponse(String letters) {
        this.letters = letters;
    }

    public String getLetters() { return letters; }
}
