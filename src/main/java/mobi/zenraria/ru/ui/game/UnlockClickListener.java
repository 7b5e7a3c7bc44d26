/*
 * Starts RequestController.unlockLevel for the owner's level alias with the owner's callback,
 * keeps the returned tag on the owner and switches the owner to loading.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;

import mobi.zenraria.ru.controller.RequestController;

class UnlockClickListener implements View.OnClickListener {

    final LevelFragment owner;

    UnlockClickListener(LevelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestTag = RequestController.unlockLevel(owner.levelAlias, owner.requestCallback);
        owner.setLoading(true);
    }
}
