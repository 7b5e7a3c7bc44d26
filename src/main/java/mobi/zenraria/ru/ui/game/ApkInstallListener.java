package mobi.zenraria.ru.ui.game;

import java.io.File;

import mobi.zenraria.ru.util.ApiError;

/** Hears the download of a new version's APK. */
public interface ApkInstallListener {

    void onApkReady(File apkFile);

    void onInstallCancelled();

    void onUpgradeError(ApiError error);
}
