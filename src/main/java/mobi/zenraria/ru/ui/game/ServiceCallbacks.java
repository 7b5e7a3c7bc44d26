package mobi.zenraria.ru.ui.game;

/** The question being shared: the network picked (1904 Facebook, 1905 VK, 1906 Twitter), or none. */
public interface ServiceCallbacks {

    void onFriendHintRequested(int shareCode);

    void resetAskFriendButton();
}
