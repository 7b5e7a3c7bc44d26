package mobi.zenraria.ru.ui.game;

/** Hears whether the agreement was accepted when its dialog closed. */
public interface AgreementListener {

    void onAgreementDismissed(boolean accepted);
}
