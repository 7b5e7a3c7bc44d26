/*
 * Runnable that calls wakeTrainNow(false) on its TrainFragment when run.
 */
package mobi.zenraria.ru.ui.game;

class HideRunnable implements Runnable {

	final TrainFragment owner;

	HideRunnable(TrainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.wakeTrainNow(false);
	}

}
