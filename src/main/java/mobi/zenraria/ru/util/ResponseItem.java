package mobi.zenraria.ru.util;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zw.voice.pocket.game.en.R;

/**
 * The conversation's item of an assistant response: its view shows the text and, for an offer, a
 * button that hands the offer to the host; the first view made plays the character event on the
 * host. One item per response while ResponseCache keeps it.
 */
public class ResponseItem implements Response {

    /** The screen that shows the items (the home screen's conversation host). */
    public interface Host {

        void onCharacterEvent(CharacterEvent event);

        void onOfferAction(String what);
    }

    private static final mobi.voiceassistant.base.Response NONE = new mobi.voiceassistant.base.Response("", 0);

    private final mobi.voiceassistant.base.Response source;
    private final CharSequence offerLabel;
    private Host host;
    private boolean eventPlayed;

    private ResponseItem(mobi.voiceassistant.base.Response source, CharSequence offerLabel) {
        this.source = source;
        this.offerLabel = offerLabel;
    }

    /** The item of the response (an empty one for null). */
    public static ResponseItem create(Context context, mobi.voiceassistant.base.Response response) {
        if (response == null) {
            return new ResponseItem(NONE, null);
        }
        ResponseItem item = ResponseCache.get(response);
        if (item == null) {
            item = new ResponseItem(response, context.getText(R.string.response_offer));
            ResponseCache.put(response, item);
        }
        return item;
    }

    public void attach(Host host) {
        this.host = host;
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        if (host != null && source.getEvent() != null && !eventPlayed) {
            eventPlayed = true;
            host.onCharacterEvent(new CharacterEvent(source.getEvent()));
        }
        if (TextUtils.isEmpty(source.getText()) && source.getOffer() == null) {
            return null;
        }
        final LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        final TextView text = new TextView(context);
        text.setText(source.getText());
        view.addView(text);
        if (source.getOffer() != null) {
            final Button offer = new Button(context);
            offer.setText(offerLabel);
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        host.onOfferAction(source.getOffer());
                    }
                }
            });
            view.addView(offer);
        }
        return view;
    }

    @Override
    public ComponentName getComponent() {
        return source.getComponent();
    }

    @Override
    public int getFlags() {
        return source.getFlags();
    }

    @Override
    public CharSequence getSpeech() {
        return source.getSpeech();
    }
}
