package mobi.zenraria.ru.ui;

/** A home fragment to open, by its tag, with the item of the alias. */
class FragmentRequest {

    String tag;
    String alias;

    FragmentRequest(HomeActivity activity) {
    }
}
