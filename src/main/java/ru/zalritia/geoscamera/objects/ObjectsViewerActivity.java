/*
 * Edits a single map object (marker, rectangle, circle or polygon) on a screen with two tabs. The
 * settings tab holds the name, description, type, scaling and colors, and the preview tab holds
 * the type-specific properties and a drawn preview. onCreate loads the color settings and the
 * object: first the file named in the intent, then the Marker template, then a new marker with a
 * generated name. initViews then wires every widget to small listener classes, and
 * bindObjectToViews copies the object into those widgets. The listeners share this activity's
 * package-private fields, mainly currentObject. They edit it in place or replace it, then call
 * bindObjectToViews or refreshPreview. saveObject writes the result to the models directory as a
 * .sobj file.
 */
package ru.zalritia.geoscamera.objects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.OverrideDialog;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;
import ru.zalritia.geoscamera.view.NumberPicker;
import ru.zalritia.geoscamera.view.ObjectCoordinateSystemView;

/**
 * Also acts as the checked-change listener for the scale and show-angles checkboxes, which
 * onCheckedChanged tells apart by view id.
 */
public class ObjectsViewerActivity extends DrawerActivity implements OnCheckedChangeListener {
	// Tab: "Settings"
	private LinearLayout rootLayout;
	/**
	 * Settings-tab block holding the show-angles checkbox and the vertex radius. It is shown for
	 * rectangles and polygons, made INVISIBLE for markers and GONE for circles.
	 */
	private LinearLayout			vertexSettingsLayout;
	private LinearLayout			borderLayout;
	private CheckBox				showAnglesCheck;
	private EditText				vertexRadiusEdit;
	private LinearLayout markerTypeLayout;
	private Spinner markerTypeSpinner;
	private LinearLayout circlePropertyLayout;
	private EditText circleRadiusEdit;
	private LinearLayout vertexPropertiesLayout;
	private NumberPicker vertexCountPicker;
	/**
	 * Package-private so that ObjectTypeSelectedListener can copy the typed name onto a newly
	 * loaded template object.
	 */
	EditText nameEdit;
	private EditText			 descEdit;
	private Spinner              typeSpinner;
	private CheckBox             scaleCheck;
	private TextView             scalableTypeView;
	ImageButton 				 fillColorButton;
	ImageButton 				 borderColorButton;	
	ListView                     vertexList;
	private LayoutInflater inflater;
	
	// Tab: "Preview"
	TextView nameView;
	TextView descView;
	private TextView typeView;
	private ObjectCoordinateSystemView previewView;

	// others
	DotsListAdapter dotsAdapter;
	/**
	 * Built from the .sobj template files. getObjectType maps a spinner position to a type code,
	 * and findPositionOfType maps a type code back to a position.
	 */
	ObjectListAdapter            typeAdapter;
	private ObjectTypeSelectedListener typeSelectedListener;
	ColorTargetListener colorClickListener;
	/**
	 * Loaded in onCreate from Color.json in the parameter directory, or set to base values.
	 * initViews hands it to the preview view, so it has to be set before initViews runs.
	 */
	private ColorSettings colorSettings;
	/**
	 * The file the object was opened from. saveObject deletes it after writing under a new name
	 * when it still exists; SaveClickListener deletes it when its path differs, ignoring case, from
	 * the one just saved.
	 */
	String originalFilePath;

	/**
	 * The object being edited, shared with all the listener classes. They may replace it outright
	 * when the type changes, so no code should keep an old reference to it.
	 */
	MapObject currentObject;
	String title;
	protected ActionBarDrawerToggle drawerToggle;

	/**
	 * Установка выбранного элемента списка типов с помощью Spinner не вызывая событий item selected.
	 * 
	 * @param spinner - spinner
	 * @param spinnerPosition - позиция выбранного элемента
	 */
	private void setSpinnerSelectionSilently(Spinner spinner, int spinnerPosition) {
		// Detaching the listener first keeps ObjectTypeSelectedListener from reacting to a
		// selection made in code. Otherwise it could load a template and overwrite the object
		// being bound. Passing false skips the selection animation.
		spinner.setOnItemSelectedListener(null);
		spinner.setSelection(spinnerPosition, false);
		spinner.setOnItemSelectedListener(typeSelectedListener);
	}

	/**
     * Фабрика для создания drawer toggle для бокового меню опций.
     * 
     * @return - drawer toggle для бокового меню
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        return new ObjectsDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
    }

	/**
	 * Инициализация элементов управления.
	 */
	private void initViews() {
		/*
		 * Tab: "Settings"
		 */
		ScrollView settingsLayout = (ScrollView) rootLayout.findViewById(R.id.layout_object_settings);

		nameEdit = (EditText) settingsLayout.findViewById(R.id.edt_name_object);
		// The same watcher class serves the name, description and circle radius fields. It picks
		// the field by the view id it captured, so every keystroke goes straight into
		// currentObject.
		nameEdit.addTextChangedListener(new ObjectTextWatcher(this, nameEdit));

		descEdit = (EditText) settingsLayout.findViewById(R.id.edt_desc_object);
		descEdit.addTextChangedListener(new ObjectTextWatcher(this, descEdit));

		typeSpinner = (Spinner) settingsLayout.findViewById(R.id.sp_type_object);
		// получаем список шаблонов объектов
		File[] templateObjects = StorageDirs.getTemplateDir().listFiles(new EntryFilter("sobj"));
		typeAdapter = new ObjectListAdapter(this, templateObjects);
		typeSpinner.setAdapter(typeAdapter);
		typeSelectedListener = new ObjectTypeSelectedListener(this);
		// Selecting 0 here is provisional. bindObjectToViews, which onCreate runs right after
		// this, silently moves the spinner to the current object's type. The listener is set
		// after it, so a host that reports the selection at once does not switch the type before
		// the views exist; it also ignores any selection whose type matches the current object.
		typeSpinner.setSelection(0);
		typeSpinner.setOnItemSelectedListener(typeSelectedListener);
		typeSpinner.requestFocus();

		scaleCheck = (CheckBox) settingsLayout.findViewById(R.id.cb_type_scale);
		scaleCheck.setOnCheckedChangeListener(this);

		scalableTypeView = (TextView) settingsLayout.findViewById(R.id.tv_scalable_type);

		vertexSettingsLayout = (LinearLayout) settingsLayout.findViewById(R.id.layout_vertex_settings);

		showAnglesCheck = (CheckBox) vertexSettingsLayout.findViewById(R.id.chb_show_angles);
		showAnglesCheck.setOnCheckedChangeListener(this);

		vertexRadiusEdit = (EditText) vertexSettingsLayout.findViewById(R.id.edt_radius_vertex);

		LinearLayout colorPropertyLayout = (LinearLayout) settingsLayout.findViewById(R.id.layout_color_property);

		LinearLayout colorLayout = (LinearLayout) colorPropertyLayout.findViewById(R.id.layout_fill_color);
		// One ColorTargetListener serves the fill row, the border row and both color buttons. It
		// must already exist when initViews runs, which is why onCreate creates it just before.
		colorLayout.setOnClickListener(colorClickListener);

		borderLayout = (LinearLayout) colorPropertyLayout.findViewById(R.id.layout_border);
		borderLayout.setOnClickListener(colorClickListener);

		fillColorButton = (ImageButton) colorPropertyLayout.findViewById(R.id.im_fill_color);
		fillColorButton.setOnClickListener(colorClickListener);

		borderColorButton = (ImageButton) colorPropertyLayout.findViewById(R.id.im_border_color);
		borderColorButton.setOnClickListener(colorClickListener);

		/*
		 * Tab: "Preview"
		 */
		LinearLayout vertexSettingsLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_vertices_settings);

		// vertexSettingsLayout here is a local variable that hides the field of the same name. It
		// refers to the preview-tab container, while the field still holds the vertex block of the
		// settings tab.
		nameView = (TextView) vertexSettingsLayout.findViewById(R.id.tv_object_name);
		descView = (TextView) vertexSettingsLayout.findViewById(R.id.tv_object_desc);

		typeView = (TextView) vertexSettingsLayout.findViewById(R.id.tv_object_type);

		markerTypeLayout = (LinearLayout) vertexSettingsLayout.findViewById(R.id.layout_marker_type);

		markerTypeSpinner = (Spinner) markerTypeLayout.findViewById(R.id.sp_type_marker);
		// The order matters: bindObjectToViews uses the marker's getIntTypeMarker value as the
		// spinner position, so index 0 is Pin and index 1 is Line.
		String[] typeMarkers = { "Pin", "Line" };
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, typeMarkers);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item_string);
		markerTypeSpinner.setAdapter(dataAdapter);
		markerTypeSpinner.setOnItemSelectedListener(new MarkerTypeListener(this));

		circlePropertyLayout = (LinearLayout) vertexSettingsLayout.findViewById(R.id.layout_circle_property);

		circleRadiusEdit = (EditText) circlePropertyLayout.findViewById(R.id.edt_circle_radius);
		// The radius is parsed on every edit; text that does not parse leaves the radius
		// unchanged.
		circleRadiusEdit.addTextChangedListener(new ObjectTextWatcher(this, circleRadiusEdit));

		vertexPropertiesLayout = (LinearLayout) vertexSettingsLayout.findViewById(R.id.layout_vertex_properties);

		vertexCountPicker = (NumberPicker) vertexPropertiesLayout.findViewById(R.id.picker_vertex_count);
		vertexCountPicker.setOnChangeListener(new DotsCountListener(this));

		vertexList = (ListView) vertexPropertiesLayout.findViewById(R.id.list_vertex);
		// A click on a vertex opens an edit dialog. The listener remembers the clicked position so
		// it can replace that vertex when the dialog returns.
		vertexList.setOnItemClickListener(new VertexItemClickListener(this));

		previewView = (ObjectCoordinateSystemView) vertexSettingsLayout.findViewById(R.id.view_object_preview);
		previewView.setColorSettings(colorSettings);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The grid step is stored as a string preference. With nothing stored, the default is
		// "1000.0", so the label reads the step title, a line break, then "1000.0" and the meter
		// unit. A stored step that does not parse as a float falls back to the default.
		float step;
		try {
			step = Float.parseFloat(settings.getString("step_grid", String.valueOf(1000f)));
		} catch (NumberFormatException e) {
			step = 1000f;
		}

		TextView stepTextView = (TextView) vertexSettingsLayout.findViewById(R.id.tv_grid_step);
		StringBuilder str = new StringBuilder();
		str.append(getString(R.string.step_grid)).append("\n\r").append(String.valueOf(step)).append(" ").append(getString(R.string.meter));
		stepTextView.setText(str.toString());

	}

	/**
	 * Привязка данных объекта к элементам управления.
	 */
	final void bindObjectToViews() {
		// для вкладки "Settings"
		nameEdit.setText(currentObject.getName());
		// Setting the edit texts fires ObjectTextWatcher, which writes the same values back into
		// currentObject and the preview labels.
		descEdit.setText(currentObject.getDesc());

		// для вкладки "Preview"
		nameView.setText(currentObject.getName());
		descView.setText(currentObject.getDesc());
		typeView.setText(currentObject.getTypeName());

		// общие данные объекта
		int position = typeAdapter.findPositionOfType(currentObject.getType());
		// Done silently so that this change, made in code during binding, does not trigger a type
		// switch.
		setSpinnerSelectionSilently(typeSpinner, position);
		scaleCheck.setChecked(currentObject.isScalableType());
		// The fill color applies to every type; the border color is bound only in the branches
		// below that show the border row.
		fillColorButton.setBackgroundColor(currentObject.getFillColor());

		previewView.setObject(currentObject);

		Dots[] dots = null;
		ArrayList<Dots> dotsList;

		// видимость полей в зависимости от типа объекта
		switch (currentObject.getType()) {
		// The casts below give the type codes: 0 marker, 1 rectangle, 2 circle, 3 polygon. A
		// marker gets no border row and no vertex settings; the vertex block is INVISIBLE, so it
		// still takes up space. It gets only the Pin/Line choice, and scaling is disabled.
		case 0:
			borderLayout.setVisibility(View.GONE);
			vertexSettingsLayout.setVisibility(View.INVISIBLE);
			markerTypeLayout.setVisibility(View.VISIBLE);
			markerTypeSpinner.setSelection(((MarkerObject) currentObject).getIntTypeMarker());
			vertexPropertiesLayout.setVisibility(View.GONE);
			circlePropertyLayout.setVisibility(View.GONE);
			scaleCheck.setEnabled(false);
			scalableTypeView.setEnabled(false);
			break;
		// Circle: the border row and the radius field are shown, there is no vertex list, and
		// scaling is allowed.
		case 2:
			borderLayout.setVisibility(View.VISIBLE);
			borderColorButton.setBackgroundColor(currentObject.getConturColor());
			vertexSettingsLayout.setVisibility(View.GONE);
			markerTypeLayout.setVisibility(View.GONE);
			vertexPropertiesLayout.setVisibility(View.GONE);
			circlePropertyLayout.setVisibility(View.VISIBLE);
			// This is the only place the radius field is filled, and here the object is always a
			// circle. The radius watcher's cast to CircleObject depends on that.
			circleRadiusEdit.setText(String.valueOf(((CircleObject) currentObject).getRadius()));
			scaleCheck.setEnabled(true);
			scalableTypeView.setEnabled(true);
			break;
		// Rectangle and polygon share the border, angles and vertex-list controls. They differ
		// only in whether the vertex count can be changed.
		case 1:
		case 3:
			borderLayout.setVisibility(View.VISIBLE);
			borderColorButton.setBackgroundColor(currentObject.getConturColor());
			vertexSettingsLayout.setVisibility(View.VISIBLE);
			showAnglesCheck.setChecked(currentObject.isAnglesShow());
			vertexRadiusEdit.setText(String.valueOf(currentObject.getAnglesRadius()));
			scaleCheck.setEnabled(true);
			scalableTypeView.setEnabled(true);
			markerTypeLayout.setVisibility(View.GONE);
			circlePropertyLayout.setVisibility(View.GONE);
			vertexList.setEnabled(true);
			vertexPropertiesLayout.setVisibility(View.VISIBLE);
			switch (currentObject.getType()) {
			case 1:
				dots = ((RectangleObject) currentObject).getDotsArray();
				vertexCountPicker.setCurrent(dots.length);
				// A rectangle's vertex count is fixed, so the picker shows it but is disabled; for
				// polygons the picker stays editable.
				vertexCountPicker.setEnabled(false);
				break;
			case 3:
				dots = ((PolygonObject) currentObject).getDotsArray();
				vertexCountPicker.setCurrent(dots.length);
				vertexCountPicker.setEnabled(true);
				break;
			}
			// обеспечиваем правильный порядок точек
			dotsList = Dots.sortListById(dots);
			// Each bind installs a new adapter, so any earlier reference to dotsAdapter no longer
			// matches the list.
			dotsAdapter = new DotsListAdapter(this, dotsList);
			vertexList.setAdapter(dotsAdapter);
			break;
		}
	}

	/**
	 * Сохранение текущего объекта в файл.
	 */
	private void saveObject() {
		// радиус углов задаётся, только если углы отображаются
		if (showAnglesCheck.isChecked()) {
			try {
				// Unlike the other fields, the vertex radius is read only when saving. When angles
				// are hidden it is ignored, and text that does not parse, such as "", keeps the
				// previous radius.
				float radius = Float.parseFloat(vertexRadiusEdit.getText().toString());
				currentObject.setAnglesRadius(radius);
			} catch (NumberFormatException e) {
				// при некорректном вводе остаётся прежний радиус
			}
		}
		// для всех объектов кроме маркера добавляем вспомогательную информацию
		if (currentObject.getType() != 0) {
			// This runs before the validity check, so support info is added even when the save is
			// then refused.
			currentObject.addSupporInfo();
		}

		// проверяем наличие имени и корректность данных сохраняемого объекта
		if (currentObject.getName() != null && !currentObject.getName().isEmpty() && currentObject.isObjectDataValid()) {
			// получаем файл сохраняемого объекта
			File file = new File(StorageDirs.getModelsDir(), currentObject.getName() + ".sobj");
			// If the file already exists, including the file being edited when its name is
			// unchanged, the override dialog is shown. Only a name with no existing file is
			// written directly.
			if (!file.exists()) {
				// The new name has no file yet, so an original file that still exists is another
				// file, even where the names differ only in letter case; it is removed after the
				// write.
				boolean originalExists = originalFilePath != null && new File(originalFilePath).exists();
				if (ObjectLoader.saveObject(file, currentObject) == null) return;
				if (originalExists) {
					ShareUtils.deleteFile(this, new File(originalFilePath));
				}
				// The activity finishes only after a direct write; the overwrite path continues in
				// SaveClickListener.
				finish();
			} else {
				OverrideDialog dialog = OverrideDialog.newInstance(R.string.object);
				dialog.setListener(new SaveClickListener(this));
				dialog.show(getSupportFragmentManager(), "dialog_verification");
			}
		} else {
			// Reached when the name is null or empty or isObjectDataValid fails. Nothing is
			// written and the user stays on the screen.
			MessageDialog mDialog = new MessageDialog();
			mDialog.setMessage(getResources().getString(R.string.dialog_no_settings_connection));
			mDialog.show(getSupportFragmentManager(), "vertification_dialog");
		}
	}

	@Override
	public void selectItem(int position) {
		Intent intent = null;
		// Drawer positions map to destinations: 0 opens the camera, and 1 to 6 open GeosActivity
		// with open_tab equal to the position.
		switch (position) {
		case 0:
			intent = new Intent(this, CameraActivity.class);
			break;
		case 1:
			intent = new Intent(this, GeosActivity.class);
			intent.putExtra("open_tab", 1);
			break;
		case 2:
			intent = new Intent(this, GeosActivity.class);
			intent.putExtra("open_tab", 2);
			break;
		case 3:
			intent = new Intent(this, GeosActivity.class);
			intent.putExtra("open_tab", 3);
			break;
		case 4:
			intent = new Intent(this, GeosActivity.class);
			intent.putExtra("open_tab", 4);
			break;
		case 5:
			intent = new Intent(this, GeosActivity.class);
			intent.putExtra("open_tab", 5);
			break;
		case 6:
			intent = new Intent(this, GeosActivity.class);
			intent.putExtra("open_tab", 6);
			break;
		}
		// Leaves this editor by up navigation without saving the object.
		NavUtils.navigateUpTo(this, intent);
	}

	/**
	 * Обновление preview канвы объектов.
	 */
	public void refreshPreview() {
		// Passing the same object to the preview again is how the preview redraws after changes
		// made in place. It is called after radius, vertex and angle-display changes.
		previewView.setObject(currentObject);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Tells the two checkboxes apart by view id; only the angles checkbox triggers a preview
		// redraw.
		switch (buttonView.getId()) {
		// выбор масштабируемости текущего объекта
		case R.id.cb_type_scale:
			currentObject.setScalableType(isChecked);
			break;
		// установка отображения углов у объекта
		case R.id.chb_show_angles:
			currentObject.setAnglesShow(isChecked);
			refreshPreview();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		title = getResources().getString(R.string.object);
		getActionBar().setTitle(title);

		inflater = getLayoutInflater();

		// устанавливаем основную View активити
		rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_object_create, null);
		setContent(rootLayout);

		TabHost tabHost = (TabHost) rootLayout.findViewById(android.R.id.tabhost);
		// setup() has to be called before addTab when the TabHost is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();
		TabSpec spec;
		TextView textView;
		ImageView imageView;
		View indicator;

		// tab 1
		spec = tabHost.newTabSpec("tag1");
		// Both tabs use the same indicator layout, with the title hidden and only an icon shown.
		indicator = inflater.inflate(R.layout.apptheme_tab_indicator_holo_bottom, tabHost.getTabWidget(), false);
		textView = (TextView) indicator.findViewById(android.R.id.title);
		textView.setVisibility(View.GONE);
		imageView = (ImageView) indicator.findViewById(android.R.id.icon);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.ic_object_property);
		spec.setIndicator(indicator);
		// Tab contents are views that already exist in the inflated layout, looked up by id: the
		// settings tab here and the preview tab in tab 2.
		spec.setContent(R.id.layout_object_settings);
		tabHost.addTab(spec);

		// tab 2
		spec = tabHost.newTabSpec("tag2");
		indicator = inflater.inflate(R.layout.apptheme_tab_indicator_holo_bottom, tabHost.getTabWidget(), false);
		textView = (TextView) indicator.findViewById(android.R.id.title);
		textView.setVisibility(View.GONE);
		imageView = (ImageView) indicator.findViewById(android.R.id.icon);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.ic_object_prewiew2);
		spec.setIndicator(indicator);
		spec.setContent(R.id.layout_vertices_settings);
		tabHost.addTab(spec);

		File settingsFile = new File(StorageDirs.getParamDir(), "Color.json");
		if (settingsFile != null && settingsFile.exists()) {
			colorSettings = ColorSettingsLoader.loadColorSettings(settingsFile);
		}
		// If Color.json is missing, or the loader returns null for any reason, the settings come
		// from ColorSettings.initBaseValue instead.
		if (colorSettings == null) {
			colorSettings = ColorSettings.initBaseValue(this);
		}

		// получаем отредактируемый объект
		String fileFullName = this.getIntent().getStringExtra("key_object_file");
		// When opened with key_object_file, the editor loads that object. A null result from the
		// loader falls through to the new-object path below.
		if (fileFullName != null) {
			currentObject = ObjectLoader.loadObject(new File(fileFullName));
			if (currentObject != null) {
				originalFilePath = fileFullName;
			}
		}

		if (currentObject == null) {
			// пытаемся загрузить шаблон объекта
			File markeTemplate = new File(StorageDirs.getTemplateDir(), "Marker.sobj");
			// A new object starts from the Marker template so that its stored defaults apply, or
			// from a bare MarkerObject if loading fails.
			currentObject = ObjectLoader.loadObject(markeTemplate);
			// если шаблон не загружен, создаём маркер по умолчанию
			if (currentObject == null) {
				currentObject = new MarkerObject();
			}
			// формируем новое имя нового объекта
			File[] files = StorageDirs.getModelsDir().listFiles(new EntryFilter("sobj"));
			// The name is built from the localized object label, ".sobj" and the model files
			// already present. An object loaded from a file keeps its own name.
			String newFileName = FileNames.nextNumberedName(getResources().getString(R.string.object), ".sobj", files);
			currentObject.setName(newFileName);
		}

		// Создание ActionBarDrawerToggle, которое свяжет наш DrawerLayout с ActionBar
		drawerToggle = createDrawerToggle();
		drawerLayout.setDrawerListener(drawerToggle);

		// устанавливаем listener для кликов по основным элементам управления цветом
		colorClickListener = new ColorTargetListener(this);

		// The order matters: colorClickListener and colorSettings must exist before initViews
		// hands them to the views, and initViews must run before bindObjectToViews fills those
		// views.
		initViews();
		bindObjectToViews();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
         * Если боковое меню закрыто, то отображаем в ActionBar пункты меню,
         * которые предназначаются для текущей View.
         * Иначе скрываем
         */
        if (!isDrawerOpen()) {
            // While the drawer is open the menu stays empty, so the save and help actions are
            // hidden.
            getMenuInflater().inflate(R.menu.menu_object_viewer_activity, menu);
        }
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /*
         * Если это нажатие на пункт родительской Activity в иерархии,
         * то он должен обрабатываться специально.
         */
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up always goes to the parent with open_tab set to 4, however this editor was opened.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.putExtra("open_tab", 4);
            NavUtils.navigateUpTo(this, upIntent); // Navigate UP from this activity to the parent activity
            break;
        case R.id.menu_item_object_save:
            saveObject();
            break;
        case R.id.menu_item_object_help:
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("key_help_activity_property", 1);
            startActivity(intent);
            break;
        default:
            break;
        }

        // Returns true for every item, including unhandled ones; nothing here calls the superclass
        // handler.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        /*
         * Если боковое меню закрыто, то отображаем в ActionBar пункты меню,
         * которые предназначаются для текущей View.
         * Иначе скрываем
         */
        if (!isDrawerOpen()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The help item follows the show_help preference and is visible when the preference is
            // unset.
            boolean isEnable = prefs.getBoolean("show_help", true);

            MenuItem item = menu.findItem(R.id.menu_item_object_help);
            item.setVisible(isEnable);
        }

        return true;
    }
}
