package mobi.zenraria.ru.ui;

/** The home screen's state: the conversation shows (IDLE, and DIALOG after a blocking animation) or not. */
enum UiState {
    IDLE, DISABLED, DIALOG
}
