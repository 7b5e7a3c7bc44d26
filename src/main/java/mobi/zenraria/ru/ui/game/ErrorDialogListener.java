package mobi.zenraria.ru.ui.game;

/** Hears how a warning dialog was closed: by its buttons (retry or not) or cancelled. */
public interface ErrorDialogListener {

    void onDialogDismissed(boolean canRetry);

    void onDialogCancelled();
}
