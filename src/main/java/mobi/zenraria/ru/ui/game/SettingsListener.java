/*
 * Callbacks the settings screen's host answers; SettingsFragment calls stopSpeech when speech is
 * switched off.
 */
package mobi.zenraria.ru.ui.game;

/** The settings drawer's screen. */
public interface SettingsListener {

    void onSettingsClosed();

    void stopSpeech();

    void pauseAnimations();

    void resumeAnimations();

    void resumeCharacter();

    void onDownloadResume();
}
