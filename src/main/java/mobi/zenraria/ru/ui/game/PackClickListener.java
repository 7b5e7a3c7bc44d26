/*
 * Receives the alias of the pack tapped in PacksAdapter's list.
 */
package mobi.zenraria.ru.ui.game;

public interface PackClickListener {

    void onPackClicked(String alias);
}
