/*
 * Static helpers for project folders inside the projects directory. The active project is
 * remembered by folder name under "active_project" in ProjectPreferences, and an empty string
 * means none. Rename and delete keep ProjectDb and that stored name in step with the folders on
 * disk, and each active-project query reads the preference afresh.
 */
package ru.zalritia.geoscamera.project;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.preferences.ProjectPreferences;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.util.StorageDirs;

public class ProjectFiles {

    public static File getLastProject() {
        // Sorting first makes "last" follow FileSorter's primary order,
        // and it returns null if there are none.
        File[] projects = StorageDirs.getPhotosDir().listFiles();
        if (projects != null && projects.length > 0) {
            FileSorter.sortByPrimaryComparator(projects);
            return projects[projects.length - 1];
        }

        return null;
    }

    /**
     * Same as getLastProject but under the photos folder of the given directory; returns null when
     * listFiles gives null or an empty array.
     */
    public static File getLastProjectIn(File grandparentDir) {
        File[] projects = StorageDirs.getPhotosDirIn(grandparentDir).listFiles();
        if (projects != null && projects.length > 0) {
            FileSorter.sortByPrimaryComparator(projects);
            return projects[projects.length - 1];
        }

        return null;
    }

    /**
     * Returns the File whether or not mkdir succeeded, for example when the folder already exists.
     */
    public static File createProject(String projectName) {
        File projectDir = new File(StorageDirs.getProjectsDir(), projectName);
        projectDir.mkdir();
        return projectDir;
    }

    public static void renameProject(File projectDir, String newName, Context context) {
        // Checked against the old folder name before the move.
        boolean isActive = isActiveProject(projectDir, context);
        File newProjectDir = new File(StorageDirs.getProjectsDir(), newName);
        // The database rows and the active project are switched only if the rename succeeded.
        if (!projectDir.renameTo(newProjectDir))
            return;
        ProjectDb.getInstance(context).renameProject(projectDir.getName(), newName);
        if (isActive) {
            // Example: if "Project 2" was active and is renamed to "Site A", the stored active
            // name becomes "Site A".
            setActiveProject(newProjectDir, context);
        }
    }

    /**
     * Failures from single deletions are ignored, and the loop continues with the rest.
     */
    public static void deleteProjects(File[] projectDirs, Context context) {
        for (File projectDir : projectDirs)
            deleteProject(projectDir, context);
    }


    public static boolean hasActiveProject(Context context){
        return (getActiveProject() != null);
    }

    /**
     * Database rows and the active flag are removed first; if deleteDirectory then throws
     * IOException, they are already gone and the method returns false.
     */
    public static boolean deleteProject(File projectDir, Context context) {
        try {
            String projectName = projectDir.getName();
            ProjectDb.getInstance(context).deleteProject(projectName);
            ProjectDb.getInstance(context).deleteProjectGeoObjects(projectName);

            if (isActiveProject(projectDir, context))
                clearActiveProject(projectDir, context);

            FileUtils.deleteDirectory(projectDir);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static File getActiveProject() {

        String activeName = ProjectPreferences.getPreferences().getString("active_project", "");
        // A stored name is resolved through StorageDirs.findProjectFile, so a name with no
        // matching folder can still produce null.
        return "".equals(activeName) ? null : StorageDirs.findProjectFile(activeName);

    }

    /**
     * Goes two levels up by path, so /a/b/c gives /a; the path needs at least two parent levels,
     * or new File(null) throws NullPointerException.
     */
    public static File getGrandparentDir(File projectDir) {
        String parentName = projectDir.getParent();
        String grandParentName = new File(parentName).getParent();
        return new File(grandParentName);
    }

    public static void setActiveProject(File projectDir, Context context) {

        SharedPreferences.Editor editor = ProjectPreferences.getPreferences().edit();
        editor.putString("active_project", projectDir.getName());
        // commit writes synchronously, so the next getActiveProject sees the new name.
        editor.commit();
    }

    public static boolean isStorageName(String fileName){
        // является ли имя именем документа, который является самим хранилищем файлов
        return fileName.equals("Storage");
    }

    /**
     * Clears only when the given folder is the active one; passing any other folder leaves the
     * setting untouched.
     */
    public static void clearActiveProject(File activeProject, Context context) {

        if (isActiveProject(activeProject, context))
            ProjectPreferences.getPreferences().edit().putString("active_project", "").commit();

    }

    /**
     * Compares folder names only, so a folder with the same name in another directory also
     * matches.
     */
    public static boolean isActiveProject( File projectDir, Context context) {
        String activeName = ProjectPreferences.getPreferences().getString("active_project", "");
        return activeName.equals(projectDir.getName());
    }

}
