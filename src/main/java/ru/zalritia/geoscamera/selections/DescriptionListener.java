/*
 * Callback that receives a selection description after the user changes it.
 */
package ru.zalritia.geoscamera.selections;

public interface DescriptionListener {

  void onDescriptionChanged(String description);

}
