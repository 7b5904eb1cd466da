/*
 * Callback that receives the entered project name and the activate choice.
 */
package ru.zalritia.geoscamera.project;

public interface CreateProjectListener {
    void onProjectCreated(String name, boolean activate);
}
