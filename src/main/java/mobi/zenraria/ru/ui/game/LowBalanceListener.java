package mobi.zenraria.ru.ui.game;

/** The warning of too little money or SP: OK opens the wallet of the screen under the HUD. */
class LowBalanceListener implements ErrorDialogListener {

    final BaseFragment fragment;

    LowBalanceListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogDismissed(boolean canRetry) {
        if (canRetry && fragment.getActivity() instanceof HudListener) {
            ((HudListener) fragment.getActivity()).onWalletClicked();
        }
    }

    @Override
    public void onDialogCancelled() {
    }
}
