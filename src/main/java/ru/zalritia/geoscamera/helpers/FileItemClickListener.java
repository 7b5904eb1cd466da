package ru.zalritia.geoscamera.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

/**
 * Слушатель нажатия на элемент списка в FileExplorer'е
 * 
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	
	final FileExplorerActivity activity;

	FileItemClickListener(FileExplorerActivity fileExplorerActivity) {
		this.activity = fileExplorerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the "Up" entry whenever depth is 0 or more.
		if (position == 0 && activity.depth > 0) {  // если выбран пункт "Вверх"
			activity.currentDir = activity.currentDir.getParentFile();  // переход на уровень выше
			activity.depth--;  // уменьшение глубины просмотра дерева
			activity.adapter.reload();  // вывод списка
		} else if (position == 0 && activity.depth == 0) {  // выход из корня хранилища к списку корней
			activity.adapter.items = new ArrayList<String>(activity.rootPaths);
			activity.depth--;  // уменьшение глубины просмотра дерева
			activity.adapter.notifyDataSetChanged();
		} else {  // если выбран файл/каталог
			String choosed = activity.adapter.getEntry(position);  // получение выбранного файла/каталога из списка
			// At the roots list the entries are absolute paths; elsewhere they are names relative
			// to currentDir.
			if (activity.depth < 0) {
				activity.currentDir = new File(choosed);
			} else {
				activity.currentDir = new File(activity.currentDir, choosed);
			}
			switch (activity.mode) {
			case ALL_FILES:
			case SAME_FILES:
				if (!activity.currentDir.isDirectory()) {
					Intent data = new Intent();
					data.putExtra("key_result_path", activity.currentDir.getAbsolutePath());
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
					return;
				}
				break;
			case DIRECTORIES:
			default:
				break;
			}

			// Reached for directories in every mode and for any entry in directory mode.
			activity.depth++;  // увеличение глубины просмотра дерева
			activity.adapter.reload();  // вывод списка
		}
		activity.pathView.setText(activity.currentDir.getAbsolutePath());  // установка нового пути
	}
}
