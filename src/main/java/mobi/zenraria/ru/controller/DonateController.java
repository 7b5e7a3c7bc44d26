package mobi.zenraria.ru.controller;

import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

/** Spends the user's balance; the new balance comes back with the answer's user profile. */
public final class DonateController {

    private DonateController() {
    }

    public static String donate(int amount, String kind, DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute("donate", ControllerUtils.params("amount", amount, "kind", kind), null,
                receiver);
    }
}
