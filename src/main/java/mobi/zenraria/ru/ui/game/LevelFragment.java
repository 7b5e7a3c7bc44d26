/*
 * Shows one game level: its number and title, plus either a grid of questions or a locked image
 * with an unlock button. onActivityCreated reads the arguments from newInstance, since
 * onCreateView has already found the views by then, and updateViews starts the cursor loader only
 * for opened levels. onCreateLoader and loadQuestions fill the adapter, count answered questions
 * and show the energy cost, and broadcastQuestion later sends these figures with a chosen
 * question. Request callbacks re-open the level after a matching success, or show a balance
 * warning for money or SP errors.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.db.QuestionMapper;
import mobi.zenraria.ru.levels.GameQuestion;
import mobi.zenraria.ru.levels.LevelInfo;
import mobi.zenraria.ru.levels.QuestionAdapter;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.BackPressListener;
import mobi.zenraria.ru.util.CursorLoaders;
import mobi.zenraria.ru.util.Fonts;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.QueryParams;

import zw.voice.pocket.game.en.R;

public class LevelFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks, BackPressListener {

    /**
     * The id is taken once, when the class loads, from the clock truncated to int, so every
     * instance shares it. onCreateLoader, loadQuestions and onDestroy all compare against this
     * value.
     */
    private static final int LOADER_ID = (int) System.currentTimeMillis();

    private TextView levelNumber;
    private TextView levelTitle;
    private TextView energyText;
    private TextView actionText;

    private View loadingView;
    private View actionView;

    private GridView gridView;

    private ImageView closedImage;
    private ImageView circleImage;

    private boolean opened;
    private String levelName;
    /**
     * Recounted on every load and sent with each question broadcast as CATEGORY_ANSWERED.
     */
    private int answeredCount;

    /**
     * Package-visible so LevelItemClickListener can ignore taps on the question already selected.
     */
    int selectedQuestionId;

    /**
     * Shown as the level number, and sent minus one as CATEGORY_POS.
     */
    int position;

    String levelAlias;

    private int unlockPrice;

    QuestionAdapter adapter;

    /**
     * Only success or error callbacks whose tag equals this value update the open state or clear
     * the loading indicator.
     */
    String requestTag;

    /**
     * The callbacks are raw, so the cursor arrives as Object and is cast here.
     */
    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        loadQuestions(loader, (Cursor) cursor);
    }

    public static LevelFragment newInstance(LevelInfo item) {
        LevelFragment fragment = new LevelFragment();
        Bundle args = new Bundle();
        args.putInt("ARG.position", item.getPosition());
        args.putString("ARG.title", item.getTitle());
        args.putBoolean("ARG.opened", item.isOpened());
        args.putString("ARG.levelAlias", item.getAlias());
        args.putInt("ARG.unlockPrice", item.getUnlockPrice());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_gamelevel, container, false);
        levelNumber = (TextView) v.findViewById(R.id.level_nbr);
        levelNumber.setTypeface(Fonts.getLevelTitleTypeface());
        levelTitle = (TextView) v.findViewById(R.id.level_title);
        levelTitle.setTypeface(Fonts.getLevelTitleTypeface());
        energyText = (TextView) v.findViewById(R.id.question_energy_text);
        energyText.setTypeface(Fonts.getEnergyTextTypeface());

        gridView = (GridView) v.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new LevelItemClickListener(this));

        loadingView = v.findViewById(R.id.loading);

        closedImage = (ImageView) v.findViewById(R.id.level_closed_img);

        circleImage = (ImageView) v.findViewById(R.id.level_circle_img);

        actionView = v.findViewById(R.id.btn_action);
        actionText = (TextView) v.findViewById(R.id.btn_action_text);

        return v;
    }

    /**
     * Needs the adapter created in onActivityCreated, because its count is sent as the category
     * total.
     */
    void broadcastQuestion(GameQuestion question) {
        Intent intent = new Intent("mobi.zenraria.ru.game.ACTION_GAME_QUESTION");
        intent.putExtra("QUESTION_ID", question.getId());
        intent.putExtra("CATEGORY_TOTAL", adapter.getCount());
        intent.putExtra("CATEGORY_ANSWERED", answeredCount);
        intent.putExtra("CATEGORY_NAME", levelName);
        intent.putExtra("CATEGORY_POS", position - 1);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreateView, after the views they fill have been
        // looked up.
        position = getArguments().getInt("ARG.position", 0);

        levelNumber.setText(String.valueOf(position));

        levelName = getArguments().getString("ARG.title");
        levelTitle.setText(levelName);

        opened = getArguments().getBoolean("ARG.opened", false);

        unlockPrice = getArguments().getInt("ARG.unlockPrice", 0);
        // An unlock price of -1 is displayed as 0.
        if (unlockPrice == -1) {
            unlockPrice = 0;
        }

        // The adapter starts without a cursor and picks up any id given to setSelectedQuestionId
        // before this point.
        adapter = new QuestionAdapter(getActivity(), null, false);
        adapter.setSelectedPosition(selectedQuestionId);
        gridView.setAdapter(adapter);

        levelAlias = getArguments().getString("ARG.levelAlias");

        updateViews();
    }

    @Override
    public void onRequestFailed(int action, ApiError error) {

    }

    /**
     * Returns null for other ids or when building the query throws ApiError. The loading indicator
     * is turned off again in that case.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id,
                                        Bundle args) {
        Loader<Cursor> loader = null;
        try {
            if (id == LOADER_ID) {
                // The indicator is switched on before the query is built, and the catch below
                // switches it off again if building fails.
                setLoading(true);
                QueryParams params = QuestionMapper.queryForLevel(levelAlias);
                Logger.debug(32, "queryParams=", params);
                loader = CursorLoaders.create(getActivity(), params, this);
                Logger.debug(32, "loader = ", loader);
                Logger.debug(32, "level", levelAlias, "loader",
                        loader.getId());
            }
        } catch (ApiError apiError) {
            apiError.printStackTrace();
            setLoading(false);
        }
        return loader;
    }

    public void loadQuestions(
            Loader<Cursor> loader, Cursor cursor) {
        Logger.debug(32, "loader = ", loader);
        Logger.debug(32, "level", levelAlias, "loader",
                loader.getId());
        // Loads for other ids are ignored entirely.
        if (loader.getId() == LOADER_ID) {
            adapter.swapCursor(cursor);
            setLoading(false);
            Logger.debug(32, "set questions for level",
                    levelAlias);
            // The count is reset first so that a reload replaces the earlier total instead of
            // adding to it.
            answeredCount = 0;
            if (cursor.moveToFirst()) {
                int energy = CursorLoaders.getInt(cursor, "question_energy", 0);
                // The energy cost comes from the first row only. A cost of 0 leaves energyText as
                // it was. Otherwise the trailing space added to the string is replaced by the
                // icon.
                if (energy != 0) {
                    String energyStr = getString(R.string.question_energy_text, energy) + " ";
                    SpannableStringBuilder energyMessage = new SpannableStringBuilder(energyStr);
                    Bitmap energyIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_energy_yellow);
                    ImageSpan energySpan = new ImageSpan(getActivity(), energyIcon, ImageSpan.ALIGN_BOTTOM);
                    energyMessage.setSpan(energySpan, energyStr.length() - 1, energyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    energyText.setText(energyMessage, TextView.BufferType.SPANNABLE);
                }
                // do-while because moveToFirst has already positioned the cursor on the first row,
                // which must be counted too.
                do {
                    if (QuestionMapper.fromCursor(cursor)
                            .isAnswered()) {
                        answeredCount++;
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    @Override
    public void onLoaderReset(
            Loader loader) {
    }

    protected void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updateViews() {
        if (opened) {
            // Questions are queried only for opened levels, and a locked level shows the unlock
            // button instead.
            startLoader(LOADER_ID, null, this);
        }
        gridView.setVisibility(opened ? View.VISIBLE : View.GONE);
        closedImage.setVisibility(opened ? View.GONE : View.VISIBLE);
        actionView.setVisibility(opened ? View.GONE : View.VISIBLE);
        energyText.setVisibility(opened ? View.VISIBLE : View.GONE);
        circleImage
                .setImageResource(opened ? R.drawable.game_level_number_solid
                        : R.drawable.game_level_number_stroke);
        levelNumber.setTextColor(opened ? getResources().getColor(
                R.color.game_blue_color) : getResources().getColor(
                android.R.color.white));
        // The unlock label and listener are set even for opened levels, where actionView is
        // hidden.
        actionText.setText(String.format(getString(R.string.game_unlock_button),
                unlockPrice));
        actionText.setOnClickListener(new UnlockClickListener(this));

        if(AssistantApplication.isTablet() ) {
            onStart();
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object items) {
        // The result is treated as the new state of this level: open flag, title and views are
        // refreshed.
        if (TextUtils.equals(requestTag, tag)) {
            setLoading(false);
            LevelInfo item = (LevelInfo) items;
            opened = item.isOpened();
            levelName = item.getTitle();
            updateViews();
        }
    }

    @Override
    public void onRequestError(String tag, ApiError error) {
        // Only the two balance codes get the warning dialog, and lowBalance picks the money
        // message over the SP one. Every other error goes to the base class.
        boolean balanceError = "NOT_ENOUGH_MONEY".equals(error.getErrorCode())
                || "NOT_ENOUGH_SP".equals(error.getErrorCode());

        if (balanceError) {
            boolean lowBalance = "NOT_ENOUGH_MONEY".equals(error.getErrorCode());
            WarningDialog warningDialog = WarningDialog.newInstance(getString(R.string.dialog_warning_download_title),
                    AssistantApplication.getContext().getString(lowBalance ? R.string.error_message_low_balance : R.string.error_message_low_sp), new LowBalanceListener(this),
                    true);
            warningDialog.setCancelable(false);
            warningDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
        } else {
            super.onRequestError(tag, error);
        }
        // The indicator is cleared only for this fragment's own request, after any warning has
        // been shown.
        if (TextUtils.equals(requestTag, tag)) {
            setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared loader id is released when the fragment is destroyed.
        destroyLoader(LOADER_ID);
    }

    /**
     * May be called before the adapter exists. The id is then kept and applied in
     * onActivityCreated.
     */
    public void setSelectedQuestionId(int selectedQuestionId) {
        this.selectedQuestionId = selectedQuestionId;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedQuestionId);
        }
    }
}
