package mobi.zenraria.ru.data;

import org.json.JSONObject;

import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.network.ApiClient;
import mobi.zenraria.ru.util.ApiError;

/**
 * The user's wallet as the game server keeps it: the balance (each server answer brings it; a
 * local change stands until the next load or release) and the premium flag, a purchase that the
 * server records (false until a wallet load says otherwise).
 */
public class WalletManager {

    private static WalletManager instance;

    private Integer balance;
    private boolean premium;

    public static synchronized WalletManager getInstance() {
        if (instance == null) {
            instance = new WalletManager();
        }
        return instance;
    }

    /** Asks the server for the wallet; blocking, off the main thread. */
    public void load() throws ApiError {
        final JSONObject wallet = ApiClient.call("wallet", new JSONObject());
        synchronized (this) {
            balance = null;
            premium = wallet != null && wallet.optBoolean("premium");
        }
    }

    public synchronized int getBalance() {
        return balance != null ? balance : UserData.getInstance().getBalance();
    }

    public synchronized void setBalance(int balance) {
        this.balance = balance;
    }

    public synchronized boolean isPremium() {
        return premium;
    }

    /** Drops the wallet; the next getInstance() starts anew. */
    public void release() {
        synchronized (WalletManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
