/*
 * When overwriting is confirmed, saves the edited object to the models directory as its name plus
 * ".sobj". If the object was opened from a different path, that old file is deleted, and the
 * activity then finishes.
 */
package ru.zalritia.geoscamera.objects;

import java.io.File;

import ru.zalritia.geoscamera.dialog.OverrideListener;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

class SaveClickListener implements OverrideListener {

    final ObjectsViewerActivity activity;

    SaveClickListener(ObjectsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOverrideConfirmed() {
        File file = ObjectLoader.saveObject(new File(StorageDirs.getModelsDir(), activity.currentObject.getName() + ".sobj"),
                activity.currentObject);
        // On a null result the activity stays open and the old file is left in place.
        if (file == null) return;
        // A renamed object that overwrote another model leaves no copy under its old name.
        if (activity.originalFilePath != null && !activity.originalFilePath.equalsIgnoreCase(file.getAbsolutePath())) {
            ShareUtils.deleteFile(activity, new File(activity.originalFilePath));
        }
        activity.finish();
    }
}
