package ru.zalritia.geoscamera.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Activity хелпер FileExplorer'а<br>
 * 
 * Предоставляет доступ ко всей файловой структуре устройства.
 * 
 */
public class FileExplorerActivity extends Activity {
    /**
     * Adapter listing the current directory; the click listeners replace its items directly.
     */
    FileListAdapter adapter;  // адаптер
    ArrayList<String> rootPaths;  // список путей к корням хранилищ
    File currentDir;  // текущий каталог (файл)
    /**
     * Levels below a storage root: 0 is a root itself, -1 is the list of roots, which has no "Up"
     * entry.
     */
    int depth;  // глубина просмотра файлового дерева
    TextView pathView;  // имя текущего каталога
    private Button okButton;  // кнопка для подтверждения выбора каталога
    private ListView fileListView;  // список файлов
    EntryFilter filter;  // фильтр по расширению
    ExplorerMode mode;

    /**
     * Получить число уровней выше примонтированного каталога
     * 
     * @param dir путь к каталогу
     * @return число уровней
     */
    private int countLevelsAboveRoot(String dir) {
        // Walks up parents until a storage root, a nonexistent path or the filesystem top is met,
        // e.g. root "/mnt/sdcard" and dir "/mnt/sdcard/DCIM/Camera" give 2; a root or missing dir
        // gives 0.
        int levels = 0;
        if (!rootPaths.contains(dir)) {  // если конечный путь не один из корней
            File currentDir = new File(dir);
            while (currentDir.exists() && !rootPaths.contains(currentDir.getAbsolutePath())
                    && currentDir.getParentFile() != null) {
                // поднимаемся по дереву вверх
                currentDir = currentDir.getParentFile();
                levels++;
            }
        }
        return levels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_file_explorer);
        
        Intent fromIntent = getIntent();
        
        // The title is optional; an empty or absent extra keeps the default action bar title.
        String messageTitle = fromIntent.getStringExtra("key_activity_title");
        if (!TextUtils.isEmpty(messageTitle)){
			getActionBar().setTitle(messageTitle);
        }

		boolean acceptDirectories = fromIntent.getBooleanExtra("key_only_directory", false);
		String[] extentions = fromIntent.getStringArrayExtra("key_extention_array");
		// A filter is built only when extensions are passed, so without them filter stays null.
		if (extentions != null) {
			filter = new EntryFilter(extentions);
			if (acceptDirectories) {
				filter.setAcceptDirectories(acceptDirectories);
			}
		}

		// The ordinal must fall within ExplorerMode.values(); an absent extra means DIRECTORIES.
		int modeOrdinal = fromIntent.getIntExtra("key_mode_explorer", ExplorerMode.DIRECTORIES.ordinal());
		mode = ExplorerMode.values()[modeOrdinal];
		
        // проверка на установленный путь
        String _plugDir = fromIntent.getStringExtra("current_directory");
        // Without a start directory no views, adapter or listeners are set up and the screen stays
        // empty.
        if (_plugDir != null) {
            // определение компонентов
        	pathView = (TextView) findViewById(R.id.tv_current_path);
            okButton = (Button) findViewById(R.id.btn_ok);
            fileListView = (ListView) findViewById(R.id.listView_files);
            // Only directory mode confirms with OK; file modes return as soon as a file is tapped.
            switch (mode) {
			case DIRECTORIES:
				okButton.setVisibility(View.VISIBLE);
				break;
			case ALL_FILES:
			case SAME_FILES:
			default:
				okButton.setVisibility(View.GONE);
				break;
			}

			// установка начальных параметров
            pathView.setText(_plugDir);
            // Roots must be loaded before the depth is counted, and the depth before the adapter,
            // which uses it to decide on the "Up" entry.
            this.rootPaths = StorageDirs.listStorageRoots();
            currentDir = new File(_plugDir);
            depth = countLevelsAboveRoot(_plugDir);  // назначение глубины просмотра
            // вывод списка файлов текущего каталога
            adapter = new FileListAdapter(FileExplorerActivity.this);
            fileListView.setAdapter(adapter);
            // назначение слушателей
            fileListView.setOnItemClickListener(new FileItemClickListener(FileExplorerActivity.this));
            okButton.setOnClickListener(new ConfirmClickListener(FileExplorerActivity.this));
        }
    }
}
