/*
 * Shows the outcome of a submitted answer as a dialog. newInstance packs the answer response,
 * energy cost and category name into arguments, and onCreate unpacks them, builds the text styles
 * and decodes the icon bitmaps. onCreateView inflates the wrong-answer layout unchanged or fills
 * the correct-answer layout from the award totals, choosing between a category-complete message
 * and a next-question offer. Award lines come from buildAwardText, which styles the number and
 * label and puts an icon in front.
 */
package mobi.zenraria.ru.ui.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.zenraria.ru.serverapi.response.AnswerResponse;
import mobi.zenraria.ru.serverapi.model.Award;

import zw.voice.pocket.game.en.R;

public class AnswerDialogFragment extends DialogFragment {

    private boolean isCorrect;
    private ArrayList<Award> awards;
    private int energy;
    private String category;
    private boolean hasNextQuestion;

    private TextAppearanceSpan numberSpan;
    private TextAppearanceSpan textSpan;

    private Bitmap moneyIcon;
    private Bitmap expIcon;
    private Bitmap energyIcon;

    /**
     * Not stored in the arguments, so a fragment rebuilt by the framework from its arguments finds
     * this null.
     */
    WeakReference<GameScreen> gameScreen;

    public static AnswerDialogFragment newInstance(GameScreen gameScreen, AnswerResponse answerResponse, int energy, String category) {
        AnswerDialogFragment fragment = new AnswerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG.is_correct", answerResponse.isCorrect());
        args.putSerializable("ARG.awards", answerResponse.getAwards());
        args.putInt("ARG.energy", energy);
        args.putString("ARG.category", category);
        // The next question id is kept only so onCreate can tell whether one exists.
        args.putInt("ARG.next_question", answerResponse.getNextQuestionId());
        fragment.setArguments(args);
        fragment.gameScreen = new WeakReference<>(gameScreen);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        numberSpan = new TextAppearanceSpan(getActivity(), R.style.BalanceNumber);
        textSpan = new TextAppearanceSpan(getActivity(), R.style.BalanceNumberText);

        this.isCorrect = getArguments().getBoolean("ARG.is_correct", false);
        // The award list travels serialized in the arguments and is read back with an unchecked
        // cast.
        this.awards = (ArrayList<Award>) getArguments().getSerializable("ARG.awards");
        this.energy = getArguments().getInt("ARG.energy", 0);
        this.category = getArguments().getString("ARG.category");
        // -1 marks that there is no next question, and the same default covers a missing key.
        hasNextQuestion = getArguments().getInt("ARG.next_question", -1) != -1;

        setStyle(STYLE_NO_TITLE, R.style.GameAnswerDialog);

        moneyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_money_gray);
        expIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_exp);
        energyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_energy_white_shade);
    }
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;

        if(isCorrect) {
            // A correct answer can't be dismissed by back or an outside tap, so the player has to
            // leave through one of the buttons.
            setCancelable(false);

            v = inflater.inflate(R.layout.answer_dialog_fragment, null);

            TextView messageTextView = (TextView) v.findViewById(R.id.message);
            TextView awardsTextMessage = (TextView) v.findViewById(R.id.message_award);

            v.findViewById(R.id.button_select_category).setOnClickListener(new CategoryClickListener(this));

            // Coins are summed from every award whatever its type, while amounts go to exp or
            // categoryAward by type. For example, awards (exp, amount 10, coins 5) and (category,
            // amount 20, coins 0) give coins 5, exp 10, categoryAward 20 and categoryFinished
            // true.
            int coins = 0;
            int exp = 0;
            int categoryAward = 0;
            boolean categoryFinished = false;
            for(Award award : awards) {
                coins += award.getCoins();
                String type = award.getType();
                if(TextUtils.equals(type, Award.TYPE_EXP)) {
                    exp += award.getAmount();
                } else if(TextUtils.equals(type, Award.TYPE_CATEGORY)) {
                    categoryFinished = true;
                    categoryAward += award.getAmount();
                }
            }

            // Only coins and experience decide this, so a category award alone still hides the
            // general award block.
            if(exp == 0 && coins == 0) {
                awardsTextMessage.setVisibility(View.GONE);
                v.findViewById(R.id.awards).setVisibility(View.GONE);
            } else {
                TextView awardCoins = (TextView) v.findViewById(R.id.award_coins_text);

                // The styling in buildAwardText assumes the formatted plural text starts with the
                // count, whose digit length is passed so the number style covers exactly those
                // characters.
                awardCoins.setText(buildAwardText(getResources().getQuantityString(R.plurals.labels_coins_received, coins, coins), String.valueOf(coins).length(), moneyIcon),
                        TextView.BufferType.SPANNABLE);

                TextView awardExp = (TextView) v.findViewById(R.id.award_exp_text);

                awardExp.setText(buildAwardText(getResources().getQuantityString(R.plurals.labels_exp_received, exp, exp), String.valueOf(exp).length(), expIcon),
                        TextView.BufferType.SPANNABLE);

                awardsTextMessage.setVisibility(View.VISIBLE);
            }

            View categoryAwardContainer = v.findViewById(R.id.category_award);
            View nextQuestionContainer = v.findViewById(R.id.next_question);

            // Finishing a category overrides the normal result: the title changes, the awards
            // message is hidden again even if shown above, and the next-question offer is hidden
            // whatever hasNextQuestion says.
            if(categoryFinished) {
                messageTextView.setText(getString(R.string.game_level_complete, category));

                awardsTextMessage.setVisibility(View.GONE);
                nextQuestionContainer.setVisibility(View.GONE);

                if(categoryAward > 0) {
                    categoryAwardContainer.setVisibility(View.VISIBLE);

                    TextView categoryAwardText = (TextView) v.findViewById(R.id.award_category_exp_text);

                    categoryAwardText.setText(buildAwardText(getResources().getQuantityString(R.plurals.labels_exp_received, categoryAward, categoryAward), String.valueOf(categoryAward).length(), expIcon),
                            TextView.BufferType.SPANNABLE);
                } else {
                    categoryAwardContainer.setVisibility(View.GONE);
                }

            } else {

                messageTextView.setText(getString(R.string.game_answer_correct));
                categoryAwardContainer.setVisibility(View.GONE);
                if(hasNextQuestion) {
                    nextQuestionContainer.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.button_next_question).setOnClickListener(new NextQuestionClickListener(this));

                    TextView energyText = (TextView) v.findViewById(R.id.question_energy);
                    if(energy > 0) {
                        energyText.setVisibility(View.VISIBLE);
                        // The trailing space is swapped for the energy icon. For energy 12 the
                        // text is "-12 ", imageIndex is 2 + 1 = 3, and the icon covers index 3.
                        SpannableStringBuilder energyMessage = new SpannableStringBuilder("-" + energy + " ");
                        int imageIndex = String.valueOf(energy).length() + 1;
                        energyMessage.setSpan(new ImageSpan(getActivity(), energyIcon, ImageSpan.ALIGN_BOTTOM), imageIndex, imageIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        energyText.setText(energyMessage, TextView.BufferType.SPANNABLE);
                    } else {
                        energyText.setVisibility(View.GONE);
                    }
                } else {
                    nextQuestionContainer.setVisibility(View.GONE);
                }
            }
        } else {

            // The wrong-answer layout is shown as is and the dialog stays cancelable.
            v = inflater.inflate(R.layout.answer_wrong_dialog_fragment, null);
        }
		return v;
	}

    /**
     * The text is prefixed with two spaces. Index 0 becomes the icon and index 1 a gap. The number
     * occupies [2, 2 + numberLength) and the rest gets the text style. For "  15 coins" the number span
     * covers 2..4.
     */
    private SpannableStringBuilder buildAwardText(String awardText, int numberLength, Bitmap icon) {
        awardText = "  " + awardText;
        SpannableStringBuilder awardsMessage = new SpannableStringBuilder(awardText);
        // The number span covers only the digits after the two leading spaces, and the text span
        // covers everything after them.
        awardsMessage.setSpan(numberSpan, 2, numberLength + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        awardsMessage.setSpan(textSpan, 2 + numberLength, awardText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ImageSpan iconSpan = new ImageSpan(getActivity(), icon, ImageSpan.ALIGN_BOTTOM);
        awardsMessage.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return awardsMessage;
    }

}
