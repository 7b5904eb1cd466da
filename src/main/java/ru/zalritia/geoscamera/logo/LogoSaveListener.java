/*
 * Saves the edited logo under a name chosen in LogoNameDialog and closes the editor. onNameChosen
 * stores the name on the activity, titles the action bar, drops hidden parts from the logo and
 * writes it to name.lgtp in the logos directory. If that file already exists, it asks for
 * confirmation, and onOverrideConfirmed then writes over it. After a successful write, a renamed
 * logo's old file is deleted. A failed write returns early and leaves the editor open.
 */
package ru.zalritia.geoscamera.logo;

import android.app.ActionBar;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.OverrideDialog;
import ru.zalritia.geoscamera.dialog.OverrideListener;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

class LogoSaveListener implements OverrideListener, OnLogoNameChosenListener {
    final LogoViewerActivityNew activity;

    LogoSaveListener(LogoViewerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onNameChosen(String name) {
        // Если сохраняемый логотип выбран для отчета, обновляем имя логотипа
        // отчета.
        if (activity.logoFileName != null && activity.logoFileName.equalsIgnoreCase(ReportPreferences.getReportLogoName())) {
            // The report setting holds a file name, so the new name gets the .lgtp extension. The
            // old name is compared ignoring case.
            ReportPreferences.setReportLogoName(name + ".lgtp");
        }

        // Запоминаем новое имя
        activity.logoName = name;

        // Выставляем новое имя в заголовок
        ActionBar actionBar = activity.getActionBar();

        if (activity.logoName != null) {
            actionBar.setTitle(activity.logoName);
        }

        // Если признак добавлени иконки снят,
        // то не вставляем ее в актуальную модель логотипа.
        if (!activity.logo.isIconVisible()) {
            // Hidden parts are removed from the model before writing, so the saved file holds only
            // the visible ones.
            activity.logo.setIconFileName(null);
        }
        // Аналогично для остальных элементов
        if (activity.logo.getTopText() != null && !activity.logo.getTopText().isVisible()) {
            activity.logo.setTopText(null);
        }

        if (activity.logo.getDevider() != null && !activity.logo.getDevider().isVisible()) {
            activity.logo.setDevider(null);
        }

        if (activity.logo.getBottomText() != null && !activity.logo.getBottomText().isVisible()) {
            activity.logo.setBottomText(null);
        }

        // Example: editing Acme.lgtp and saving as Acme2 writes Acme2.lgtp and deletes Acme.lgtp.
        // Saving as Acme again finds the existing file and asks first.
        File logoDestinationFile = new File(StorageDirs.getLogosDir(), activity.logoName + ".lgtp");

        if (logoDestinationFile.exists() == false) {
            // записываем логотип в файл.
            if (LogoFiles.saveLogo(logoDestinationFile, activity.logo) == null) return;
            if (activity.logoFileName != null
                    && !activity.logoFileName.equalsIgnoreCase(name + ".lgtp")) {
                File oldDestFile = new File(StorageDirs.getLogosDir(), activity.logoFileName);
                ShareUtils.deleteFile(activity, oldDestFile);
            }
            activity.finish();
        } else {
            OverrideDialog dialog = OverrideDialog.newInstance(R.string.logo);
            // A fresh listener for the same activity is enough, because the name and logo it needs
            // are already stored on the activity.
            dialog.setListener(new LogoSaveListener(activity));
            dialog.show(activity.getSupportFragmentManager(), "dialog_verification");
        }
    }

    @Override
    public void onOverrideConfirmed() {
        File logoDestinationFile = new File(StorageDirs.getLogosDir(), activity.logoName + ".lgtp");

        // записываем логотип в файл.
        if (LogoFiles.saveLogo(logoDestinationFile, activity.logo) == null) return;
        // A rename onto an existing name removes the old file, as in onNameChosen.
        if (activity.logoFileName != null
                && !activity.logoFileName.equalsIgnoreCase(activity.logoName + ".lgtp")) {
            ShareUtils.deleteFile(activity, new File(StorageDirs.getLogosDir(), activity.logoFileName));
        }
        activity.finish();
    }

}
