package mobi.zenraria.ru.view;

/** Told where a scroll came to rest. */
public interface OnEndScrollListener {

    void onEndScroll(int scrollY);
}
