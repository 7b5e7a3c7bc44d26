/*
 * Each tap on the donate button hands off to the dance screen, which runs its donate flow in
 * startDonate.
 */
package mobi.zenraria.ru.ui;

import android.view.View;

class DonateClickListener implements View.OnClickListener {

    private final DanceActivity owner;

    DonateClickListener(DanceActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startDonate();
    }
}
