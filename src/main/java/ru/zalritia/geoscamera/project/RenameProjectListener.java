/*
 * Callback that receives the project folder and the changed name typed for it.
 */
package ru.zalritia.geoscamera.project;

import java.io.File;

public interface RenameProjectListener {
    void onProjectRenamed(File projectDir, String newName);
}
