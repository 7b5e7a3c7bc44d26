/*
 * Opens a game question in response to a broadcast sent to GameActivity. It reads the question id,
 * category counts, category name and position from the intent extras, and does nothing when no
 * question id is given. For a request that does not come from a question, it shows a
 * GameQuestionFragment under one fixed tag and then calls updateGame on the activity. A request
 * that does come from a question only calls refreshGame.
 */
package mobi.zenraria.ru.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.ui.game.GameQuestionFragment;

import zw.voice.pocket.game.en.R;

class GameQuestionReceiver extends BroadcastReceiver {
	final GameActivity activity;

	GameQuestionReceiver(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int questionId = intent.getIntExtra("QUESTION_ID",
				-1);
		int answered = intent.getIntExtra("CATEGORY_ANSWERED", 0);
		int total = intent.getIntExtra("CATEGORY_TOTAL", 0);
		String title = intent.getStringExtra("CATEGORY_NAME");

		int position = intent.getIntExtra("CATEGORY_POS", -1);
		boolean fromQuestion = intent.getBooleanExtra("FROM_QUESTION", false);

		if (questionId != -1) {

			if (!fromQuestion) {

				String tag="TAG_GAME_QUESTION";

				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				// On a tablet that already shows a question, the fragment is swapped in place.
				// Otherwise it is added, into the game container on a phone or into the question
				// pane on a tablet.
				if (AssistantApplication.isTablet() && f != null) {
					ft.replace(R.id.game_question_fragment,
							GameQuestionFragment.newInstance(questionId, total, answered, title, activity),
							tag);
				} else {
					ft.add(
							!AssistantApplication.isTablet() ? R.id.game_fragment
									: R.id.game_question_fragment,
							GameQuestionFragment.newInstance(questionId, total, answered, title, activity),
							tag);
				}
				// Only phones put the question on the back stack, so there Back removes it again.
				if (!AssistantApplication.isTablet()) {
					ft.addToBackStack(tag);

				}
				ft.commit();

				activity.updateGame(questionId, position);

			} else {
				activity.refreshGame(questionId);
			}

		}
	}

}
