/*
 * Shows the player's experience progress, level and an optional award as a dialog. newInstance
 * stores four integers in the arguments, and onCreate reads them back and prepares shared text
 * styles and icon spans. onCreateView turns the experience pair into a percentage for the
 * indicator, formats the numbers with formatNumber, and builds the next-level and award lines from
 * separate spannable pieces. The continue button gets a listener built around this fragment.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.ui.views.ExpIndicatorView;
import mobi.zenraria.ru.ui.views.IndicatorSize;
import mobi.zenraria.ru.util.Fonts;

import zw.voice.pocket.game.en.R;

public class ExpDialogFragment extends DialogFragment {


    /**
     * These keys are used by both newInstance and onCreate. Changing one side only would make the
     * value fall back to its default of 0.
     */
    private static String LEVEL_ARG_KEY = "ARG.level";
    private static String CURRENT_EXP_ARG_KEY = "ARG.current_exp";
    private static String NEXT_EXP_ARG_KEY = "ARG.next_exp";
    private static String SP_AWARD_ARG_KEY = "ARG.sp_award";

    private int currentExp;
    private int nextExp;
	private int level;
    private int spAward;

    private TextAppearanceSpan numberSpan;
    private TextAppearanceSpan textSpan;
    /**
     * Icon spans are created once in onCreate and reused by every onCreateView that builds the
     * text lines.
     */
    private ImageSpan expIcon;
    private ImageSpan awardIcon;

	public static ExpDialogFragment newInstance(int currentExp, int nextExp, int level, int spAward) {
		ExpDialogFragment fragment = new ExpDialogFragment();
		Bundle args = new Bundle();
        args.putInt(CURRENT_EXP_ARG_KEY, currentExp);
        args.putInt(NEXT_EXP_ARG_KEY, nextExp);
        args.putInt(SP_AWARD_ARG_KEY, spAward);
		args.putInt(LEVEL_ARG_KEY, level);
		fragment.setArguments(args);
		return fragment;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        numberSpan = new TextAppearanceSpan(AssistantApplication.getContext(), R.style.ExpDialogNumber);
        textSpan = new TextAppearanceSpan(AssistantApplication.getContext(), R.style.ExpDialogText);
        expIcon = new ImageSpan(AssistantApplication.getContext(), R.drawable.ic_exp_small, ImageSpan.ALIGN_BOTTOM);
        awardIcon = new ImageSpan(AssistantApplication.getContext(), R.drawable.ic_brilliant_small, ImageSpan.ALIGN_BOTTOM);

        Bundle args = getArguments();
        currentExp = args.getInt(CURRENT_EXP_ARG_KEY, 0);
        nextExp = args.getInt(NEXT_EXP_ARG_KEY, 0);
		level = args.getInt(LEVEL_ARG_KEY, 0);
        spAward = args.getInt(SP_AWARD_ARG_KEY, 0);

        setStyle(STYLE_NO_TITLE, R.style.GameAnswerDialog);
    }
   
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.exp_dialog_fragment, null);

        int percentExp;
        // The percentage is truncated by the int cast: 450 of 1000 gives 45, and 999 of 1000 gives
        // 99. A next value of 0 is treated as full progress and also hides the next-level line
        // below.
        if(nextExp != 0) {
            percentExp = (int) ((float) currentExp / nextExp * 100.0F);
        } else {
            percentExp = 100;
        }

        ExpIndicatorView expIndicatorView = (ExpIndicatorView) v.findViewById(R.id.exp_indicator);
        expIndicatorView.setSize(IndicatorSize.BIG);
        expIndicatorView.setProgress(percentExp);

        TextView currentExpText = (TextView) v.findViewById(R.id.current_exp);
        currentExpText.setTypeface(Fonts.getTitleTypeface());
        currentExpText.setText(formatNumber(currentExp));

        TextView levelNumber = (TextView) v.findViewById(R.id.level_view);
		levelNumber.setTypeface(Fonts.getTextTypeface());
		levelNumber.setText(String.valueOf(level));
		
		((TextView) v.findViewById(R.id.title)).setTypeface(Fonts.getTitleTypeface());
		((TextView) v.findViewById(R.id.label_level)).setTypeface(Fonts.getTextTypeface());

        TextView nextLevelExpText = (TextView) v.findViewById(R.id.exp_text);
        nextLevelExpText.setTypeface(Fonts.getTextTypeface());

        // The line is built as label, icon, number and suffix, each a separate SpannableString, so
        // every style stays within its own piece. The lone space in the icon piece is what the
        // ImageSpan replaces.
        SpannableString nextLevel = new SpannableString(getString(R.string.exp_dialog_next_level) + " ");
        nextLevel.setSpan(textSpan, 0, nextLevel.length(), 0);

        SpannableString expIconText = new SpannableString(" ");
        expIconText.setSpan(expIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString expValueText = new SpannableString(" " + formatNumber(nextExp));
        expValueText.setSpan(numberSpan, 0, expValueText.length(), 0);

        SpannableString nextLevelExp = new SpannableString(" " + getString(R.string.exp_dialog_next_level_exp));
        nextLevelExp.setSpan(textSpan, 0, nextLevelExp.length(), 0);

        // TextUtils.concat keeps the spans of its Spanned inputs, which is what carries the styles
        // into the combined text.
        nextLevelExpText.setText(new SpannableString(TextUtils.concat(nextLevel, expIconText, expValueText, nextLevelExp)));
        // INVISIBLE keeps the line's space in the layout, while the award line below uses GONE and
        // gives its space up.
        nextLevelExpText.setVisibility(nextExp == 0 ? View.INVISIBLE : View.VISIBLE);

        TextView spAwardText = (TextView) v.findViewById(R.id.sp_award);
        // The award line is shown only for a positive award, so 0 and negative values hide it.
        if(spAward > 0) {
            spAwardText.setVisibility(View.VISIBLE);
            spAwardText.setTypeface(Fonts.getTextTypeface());

            SpannableString awardLabel = new SpannableString(getString(R.string.exp_dialog_award) + " ");
            awardLabel.setSpan(textSpan, 0, awardLabel.length(), 0);

            SpannableString awardIconText = new SpannableString(" ");
            awardIconText.setSpan(awardIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString pointsText = new SpannableString(" " + formatNumber(spAward));
            pointsText.setSpan(numberSpan, 0, pointsText.length(), 0);

            spAwardText.setText(new SpannableString(TextUtils.concat(awardLabel, awardIconText, pointsText)));
        } else {
            spAwardText.setVisibility(View.GONE);
        }
		
		v.findViewById(R.id.btn_continue).setOnClickListener(new ContinueClickListener(this));

		return v;
	}

    // Inserts a separator before the last three digits.
    private String formatNumber(int number) {
        StringBuilder builder = new StringBuilder(String.valueOf(number));
        // Only numbers longer than three characters change: 12345 becomes "12,345", and 999 is
        // returned unchanged.
        if(builder.length() > 3) {
            builder.insert(builder.length() - 3, ",");
        }
        return builder.toString();
    }

}
