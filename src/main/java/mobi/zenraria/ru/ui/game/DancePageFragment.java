/*
 * A page showing one dance's name; its arguments are a copy of the dance bundle plus that name,
 * and a tap starts DanceActivity with all of them as extras.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zenraria.ru.ui.DanceActivity;


import zw.voice.pocket.game.en.R;

/** One dance of the list: a tap opens it. */
public class DancePageFragment extends Fragment {

    static DancePageFragment newInstance(String name, Bundle dance) {
        final DancePageFragment f = new DancePageFragment();
        // Copying leaves the caller's bundle unchanged, and setArguments lets the data survive
        // fragment re-creation; a "name" key already in the dance bundle is overwritten.
        final Bundle args = new Bundle(dance);
        args.putString("name", name);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView page = (TextView) inflater.inflate(R.layout.item_dance_page, container, false);
        page.setText(getArguments().getString("name"));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DanceActivity.class).putExtras(getArguments()));
            }
        });
        return page;
    }
}
