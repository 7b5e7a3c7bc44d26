/*
 * Runnable that calls wakeTrainNow(true) on its TrainFragment when run.
 */
package mobi.zenraria.ru.ui.game;

class ShowRunnable implements Runnable {

	final TrainFragment owner;

	ShowRunnable(TrainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.wakeTrainNow(true);
	}
}
