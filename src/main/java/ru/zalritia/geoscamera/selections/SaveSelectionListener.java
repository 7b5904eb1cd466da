/*
 * Callback that receives the selection name and description chosen in SaveSelectionDialog.
 */
package ru.zalritia.geoscamera.selections;

public interface SaveSelectionListener {
	
	
	public void onSelectionSaved(String selectionName, String selectionDesc);
	
	
}
