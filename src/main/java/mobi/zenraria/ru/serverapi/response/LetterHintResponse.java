package mobi.zenraria.ru.serverapi.response;

/** The letters of the answer, bought as a hint. */
public class LetterHintResponse {

    private final String letters;

    public LetterHintResponse(String letters) {
        this.letters = letters;
    }

    public String getLetters() { return letters; }
}
