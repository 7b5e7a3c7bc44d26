package mobi.zenraria.ru.ui.game;

import android.support.v4.app.Fragment;
import android.view.View;

/** A fragment whose view (the train) ShowRunnable and HideRunnable show and hide. */
public class TrainFragment extends Fragment {

    void wakeTrainNow(boolean show) {
        if (getView() != null) {
            getView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
