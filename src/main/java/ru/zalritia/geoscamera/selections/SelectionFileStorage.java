/*
 * Reads and writes Selection objects as JSON files through scl's CFileObjectList. Loading opens
 * the file for reading, keeps only the Selection instances among the returned objects and returns
 * the first. Saving opens the file for writing and adds the one selection. Once the list is open,
 * both methods close it in a finally block, and each catches exceptions inside itself.
 */
package ru.zalritia.geoscamera.selections;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Provides functions for storing and retrieving selections from files */
public class SelectionFileStorage {

  /** Load selection and returns reference to it or null, if fails */
  public static Selection loadSelection(File selectionFile) {
    // Any exception while opening, reading or closing sets this to null, so the method returns
    // null.
    List<Selection> selections = null;
    try {
      CFileObjectList selectionFileObjectList = new CFileObjectList();
      selectionFileObjectList.setCreateObjectFunction(new SelectionLoadFactory());
      CFileStorageParameters selectionToFileParams = new CFileStorageParameters();
      selectionToFileParams.setFileName(selectionFile.getAbsolutePath());
      selectionToFileParams.setStreamAdapter(new JSONStreamAdapter());
      selectionToFileParams.setFileMode(FileMode.FILE_READ);
      selectionFileObjectList.open(selectionToFileParams);
      Object[] selectionObjects;
      try {
        selectionObjects = selectionFileObjectList.getObjects();
      } finally {
        selectionFileObjectList.close();
      }
      selections = new ArrayList<Selection>();
      // Sort selections objects
      for (int i = 0; i < selectionObjects.length; i++) {
        // Objects of other types are skipped.
        if (Selection.class.isInstance(selectionObjects[i])) {
          selections.add((Selection) selectionObjects[i]);
        }
      }
    } catch (Exception ex) {
      selections = null;
    }
    // A file holding no Selection gives null; with several, only the first is returned.
    return selections != null && selections.size() > 0 ? selections.get(0) : null;
  }

  /** Saves selection into specified file and returns it */
  public static File saveSelection(File selectionFile, Selection selection) {
    try {
      CFileObjectList selectionFileObjectList = new CFileObjectList();
      selectionFileObjectList.setCreateObjectFunction(new SelectionObjectFactory());
      selectionFileObjectList.setCreateObjectFunction(new PhotoObjectFactory());
      CFileStorageParameters selectionToFileParams = new CFileStorageParameters();
      selectionToFileParams.setFileName(selectionFile.getAbsolutePath());
      selectionToFileParams.setStreamAdapter(new JSONStreamAdapter());
      selectionToFileParams.setFileMode(FileMode.FILE_WRITE);
      selectionFileObjectList.open(selectionToFileParams);
      // close runs in finally, so the file is closed even if addObject throws.
      try {
        selectionFileObjectList.addObject(selection);
      } finally {
        selectionFileObjectList.close();
      }
    } catch (Exception ex) {
      /* ignore */
    }
    // The given file is returned in every case.
    return selectionFile;
  }
}
