/*
 * Lets the user build a camera logo from four optional parts (an icon, a top text, a divider and a
 * bottom text) and preview it in a LogoGraphView. When the intent names a file, onCreate loads a
 * Logo from the logos directory; otherwise it starts a new Logo with a numbered name. It then
 * builds four tabs, creates the helper listeners, wires every control in initViews and copies the
 * logo's values into them in updateViews. Each later edit from a check box, style toggle, radio
 * button or gallery tap changes the shared Logo and passes it again to logoView.setLogo, so the
 * preview redraws. Icons picked in a file explorer are downsampled and stored as PNG in the icons
 * directory, and saving goes through a name dialog from the options menu.
 */
package ru.zalritia.geoscamera.logo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ExplorerMode;
import ru.zalritia.geoscamera.helpers.FileExplorerActivity;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Activity for viewing and editing logo set for camera. Logo set is stored in
 * logo file with "lgtp" file extension in logos directory.
 */
public class LogoViewerActivityNew extends FragmentActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	
	// widgets
	LogoGraphView logoView;
	/**
	 * Each of the four sections has a settings layout and a matching "not used" layout. The
	 * set*Visible methods give each pair opposite visibilities, so one of the two shows in the
	 * other's place.
	 */
	private LinearLayout iconUnusedLayout;
	private LinearLayout topTextUnusedLayout;
	private LinearLayout deviderUnusedLayout;
	private LinearLayout bottomTextUnusedLayout;
	private LinearLayout iconLayout;
	private LinearLayout topTextLayout;
	private LinearLayout deviderLayout;
	private LinearLayout bottomTextLayout;
	
	// icon elements
	CheckBox iconCheckBox;
	private ImageView iconImage;
	private TextView iconNameView;
	private ImageButton importIconsButton;
	private GridView iconGallery;
	
	// top text elements
	CheckBox topTextCheckBox; 
	ImageButton topTextColorButton;
	EditText topTextEdit;
	private CheckedTextView topItalicCheck;
	private CheckedTextView topBoldCheck;
	private SeekBar topTextSizeSeekBar;
	TextView topTextSizeLabel;
	private SeekBar topTextOffsetSeekBar;
	TextView topTextOffsetLabel;
	
	// devider elements
	CheckBox deviderCheckBox;
	ImageButton deviderColorButton;
	private RadioGroup lineTypeGroup;
	private SeekBar deviderHeightSeekBar;
	TextView deviderHeightLabel;
	private SeekBar deviderWidthSeekBar;
	TextView deviderWidthLabel;
	private SeekBar deviderOffsetSeekBar;
	TextView deviderOffsetLabel;
	
	// bottom text elements
	CheckBox bottomTextCheckBox;
	ImageButton bottomTextColorButton;
	EditText bottomTextEdit;
	private CheckedTextView bottomItalicCheck;
	private CheckedTextView bottomBoldCheck;
	private SeekBar bottomTextSizeSeekBar;
	TextView bottomTextSizeLabel;
	private SeekBar bottomTextOffsetSeekBar;
	TextView bottomTextOffsetLabel;
	
	// adapters and seek bar listener
	private LogoViewerAdapter iconAdapter;
	private LogoSeekBarListener seekBarListener;
	private LogoVisibilityListener checkedListener;
	ColorPickerClickListener colorClickListener;
	/**
	 * Ties the icon import started in onClick to the result handled in onActivityResult.
	 */
	private int pickIconRequestCode = 100;
	
	// image loader
	ImageLoader imageLoader;
	
	// data
	String logoFileName;
	/**
	 * Shown as the action bar title and used to prefill the save dialog.
	 */
	String logoName;
	/**
	 * The Logo being edited, shared by all handlers here. onCreate always assigns it before
	 * initViews, and it is not reassigned afterwards.
	 */
	Logo logo;
	
	/**
	 * Sets the checked state of the button without notifying the visibility
	 * listener.
	 */
	private void setCheckedSilently(CompoundButton button, boolean isChecked) {
		// The listener is detached first because setChecked fires OnCheckedChangeListener.
		// Whatever checkedListener holds is then re-attached, so it must already exist; onCreate
		// creates it before calling updateViews.
		button.setOnCheckedChangeListener(null);
		button.setChecked(isChecked);
		button.setOnCheckedChangeListener(checkedListener);
	}
	
	/**
	 * Method shows Logo's icon in the view and its name. 
	 */
	private void showIcon(File imageFile) {
		// A null or missing file changes nothing, so the previous image and name stay on screen.
		if (imageFile != null && imageFile.exists()) {
			// The image loader takes a URI, so the absolute path gets the file scheme prefix;
			// scaling and caching follow the loader's default display options.
			String uri = "file://" + imageFile.getAbsolutePath();
			imageLoader.displayImage(uri, iconImage);
		
			// The label shows the value org.apache.a.a.c.d returns for the file name, not the raw
			// file name.
			String iconName = org.apache.a.a.c.d(imageFile
					.getName());
			iconNameView.setText(iconName);
		}
	}
	// **************** Methods for handling visibility of items ******************  //
	
	final void setBottomTextVisible(boolean isVisible) {
		// Switching on with no bottom text yet creates a default LogoText and copies its size and
		// offset into the label and seek bar. Switching off keeps an existing text and only marks
		// it invisible, so its settings come back when the box is checked again. With no text and
		// the box off, the logo keeps null.
		int layoutVisibility = isVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
		bottomTextLayout.setVisibility(layoutVisibility);
		bottomTextUnusedLayout.setVisibility(isVisible ? android.view.View.INVISIBLE : 
			android.view.View.VISIBLE);
		
		LogoText text = logo.getBottomText();
		if (isVisible && text == null) {
			text = new LogoText();
			int progress = text.getTextSize();
			bottomTextSizeLabel.setText(String.valueOf(progress));
			bottomTextSizeSeekBar.setProgress(progress);
			progress = text.getTextOffset();
			bottomTextOffsetLabel.setText(String.valueOf(progress));
			bottomTextOffsetSeekBar.setProgress(progress);
		}
		if (text != null) {
			text.setVisible(isVisible);
		}
		
		logo.setBottomText(text);
		logoView.setLogo(logo);
	}
	
	/**
	 * Same pattern as setBottomTextVisible for the divider. A default LogoDevider is created only
	 * when switching on with none, and its height, width and offset are copied to the three labels
	 * and seek bars.
	 */
	final void setDeviderVisible(boolean isChecked) {
		int layoutVisibility = isChecked ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
		deviderLayout.setVisibility(layoutVisibility);
		deviderUnusedLayout.setVisibility(isChecked ? android.view.View.INVISIBLE : 
			android.view.View.VISIBLE);
	
		LogoDevider deviderName = logo.getDevider();
		if (isChecked && deviderName == null) {
			deviderName = new LogoDevider();
			 
			deviderHeightLabel.setText(String.valueOf(deviderName
					.getDeviderHeight()));
			deviderHeightSeekBar.setProgress(deviderName.getDeviderHeight());
			deviderWidthLabel.setText(String.valueOf(deviderName
					.getDeviderWidth()));
			deviderWidthSeekBar.setProgress(deviderName.getDeviderWidth());
			deviderOffsetLabel.setText(String.valueOf(deviderName
					.getDeviderOffset()));
			deviderOffsetSeekBar.setProgress(deviderName.getDeviderOffset());
		}
		if (deviderName != null) {
			deviderName.setVisible(isChecked);
		}
		
		logo.setDevider(deviderName);
		logoView.setLogo(logo);
	}
	
	/**
	 * Unlike the text and divider sections, the icon has no object to create. Only the logo's icon
	 * flag changes, and the chosen icon file name is left as it was.
	 */
	final void setIconVisible(boolean isChecked) {	
		iconLayout.setVisibility(isChecked ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		iconUnusedLayout.setVisibility(!isChecked ? android.view.View.VISIBLE : 
			android.view.View.INVISIBLE);
	    
		logo.setIconVisible(isChecked);
		logoView.setLogo(logo);
	}
	
	/**
	 * Mirror of setBottomTextVisible for the top text, using the top size and offset controls.
	 */
	final void setTopTextVisible(boolean isChecked) {
		topTextLayout.setVisibility(isChecked ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		topTextUnusedLayout.setVisibility(!isChecked ? android.view.View.VISIBLE : 
			android.view.View.INVISIBLE);
		
		LogoText text = logo.getTopText();
		if (isChecked && text == null) {
			text = new LogoText();
			topTextSizeLabel.setText(String.valueOf(text.getTextSize()));
			topTextSizeSeekBar.setProgress(text.getTextSize());
			topTextOffsetLabel.setText(String.valueOf(text.getTextOffset()));
			topTextOffsetSeekBar.setProgress(text.getTextOffset());
		}
		if (text != null) {
			text.setVisible(isChecked);
		}
		
		logo.setTopText(text);
		logoView.setLogo(logo);
	}
	
	/**
	 * Method initialize all views of Logo elements.
	 */
	private void initViews() {
		logoView = (LogoGraphView) findViewById(R.id.view_logo);
		// setLayerType exists only from API 11, so older devices skip the call; on newer ones the
		// preview is drawn in a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			logoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		iconUnusedLayout = (LinearLayout) findViewById(R.id.layout_icon_not_used);
		topTextUnusedLayout = (LinearLayout) findViewById(R.id.layout_toptext_not_used);
		deviderUnusedLayout = (LinearLayout) findViewById(R.id.layout_devider_not_used);
		bottomTextUnusedLayout = (LinearLayout) findViewById(R.id.layout_bottomtext_not_used);
		
		iconLayout = (LinearLayout) findViewById(R.id.layout_icon);
		topTextLayout = (LinearLayout) findViewById(R.id.layout_top_text);
		deviderLayout = (LinearLayout) findViewById(R.id.layout_devider);
		bottomTextLayout = (LinearLayout) findViewById(R.id.layout_text_bottom);
		
		LinearLayout iconSettings = (LinearLayout) findViewById(R.id.layout_icon_settings);
		// All four settings blocks reuse the id chb_block_activate, so each check box is looked up
		// inside its own block rather than from the activity root.
		iconCheckBox = (CheckBox) iconSettings.findViewById(R.id.chb_block_activate);
			iconCheckBox.setOnCheckedChangeListener(checkedListener);
		iconGallery = (GridView) iconSettings.findViewById(R.id.grid_icon_gallery);
		// The adapter and the listeners handed out in this method must already exist; onCreate
		// creates them before calling initViews, or the widgets would receive null.
		iconGallery.setAdapter(iconAdapter);
		iconGallery.setOnItemClickListener(this);
		iconImage = (ImageView) iconSettings.findViewById(R.id.im_icon);
		iconNameView = (TextView) iconSettings.findViewById(R.id.tv_icon_name);
		importIconsButton = (ImageButton) iconSettings.findViewById(R.id.btn_import_icons);
			importIconsButton.setOnClickListener(this);
		
		LinearLayout topTextSettings = (LinearLayout) findViewById(R.id.layout_top_text_settings);
		topTextCheckBox = (CheckBox) topTextSettings.findViewById(R.id.chb_block_activate);
			topTextCheckBox.setOnCheckedChangeListener(checkedListener);
		topTextColorButton = (ImageButton) topTextSettings.findViewById(R.id.im_text_top_color);
			topTextColorButton.setOnClickListener(colorClickListener);
		topTextEdit = (EditText) topTextSettings.findViewById(R.id.ed_top_text);
			TopTextWatcher topTextWatcher = new TopTextWatcher(this);
			topTextEdit.addTextChangedListener(topTextWatcher);
		topItalicCheck = (CheckedTextView) topTextSettings.findViewById(R.id.chtv_italic_style_top);
			topItalicCheck.setOnClickListener(this);
			// Each style toggle shows its own label in the style it switches on.
			topItalicCheck.setTypeface(null, Typeface.ITALIC);
		topBoldCheck = (CheckedTextView) topTextSettings.findViewById(R.id.chtv_bold_style_top);
			topBoldCheck.setOnClickListener(this);
			topBoldCheck.setTypeface(null, Typeface.BOLD);
			
		
		topTextSizeSeekBar = (SeekBar) topTextSettings.findViewById(R.id.seekbar_top_text_size);
			// Seek bar ranges: text sizes run 0 to 40, text offsets and divider width and offset 0
			// to 280, and divider height 0 to 10.
			topTextSizeSeekBar.setMax(40);
			topTextSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		topTextSizeLabel = (TextView) topTextSettings.findViewById(R.id.tv_text_size_top);
		topTextOffsetSeekBar = (SeekBar) topTextSettings.findViewById(R.id.seekbar_top_text_offset);
			topTextOffsetSeekBar.setMax(280);
			topTextOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
		topTextOffsetLabel = (TextView) topTextSettings.findViewById(R.id.tv_top_text_offset);
		
		LinearLayout deviderSettings = (LinearLayout) findViewById(R.id.layout_devider_settings);
		deviderCheckBox = (CheckBox) deviderSettings.findViewById(R.id.chb_block_activate);
			deviderCheckBox.setOnCheckedChangeListener(checkedListener);
		deviderColorButton = (ImageButton) deviderSettings.findViewById(R.id.im_devider_color);
		    deviderColorButton.setOnClickListener(colorClickListener);
		lineTypeGroup = (RadioGroup) deviderSettings.findViewById(R.id.rg_line_type);
			// Solid line is selected before the listener is attached, so this default does not
			// reach onCheckedChanged. That method would otherwise put a new LogoDevider into a
			// logo that has none.
			lineTypeGroup.check(R.id.rb_solid_line);
			lineTypeGroup.setOnCheckedChangeListener(this);
		deviderHeightSeekBar = (SeekBar) deviderSettings.findViewById(R.id.seekbar_devider_height);
			deviderHeightSeekBar.setMax(10);
			deviderHeightSeekBar.setOnSeekBarChangeListener(seekBarListener);
		deviderHeightLabel = (TextView) deviderSettings.findViewById(R.id.tv_devider_height);
		deviderWidthSeekBar = (SeekBar) deviderSettings.findViewById(R.id.seekbar_devider_width);
			deviderWidthSeekBar.setMax(280);
			deviderWidthSeekBar.setOnSeekBarChangeListener(seekBarListener);
		deviderWidthLabel = (TextView) deviderSettings.findViewById(R.id.tv_devider_width);
		deviderOffsetSeekBar = (SeekBar) deviderSettings.findViewById(R.id.seekbar_devider_offset);
			deviderOffsetSeekBar.setMax(280);
			deviderOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
		deviderOffsetLabel = (TextView) deviderSettings.findViewById(R.id.tv_devider_offset);
		
		LinearLayout bottomTextSettings = (LinearLayout) findViewById(R.id.layout_bottom_text_settings);
		bottomTextCheckBox = (CheckBox) bottomTextSettings.findViewById(R.id.chb_block_activate);
			bottomTextCheckBox.setOnCheckedChangeListener(checkedListener);
		bottomTextColorButton = (ImageButton) bottomTextSettings.findViewById(R.id.im_text_bottom_color);
		    bottomTextColorButton.setOnClickListener(colorClickListener);
		bottomTextEdit = (EditText) bottomTextSettings.findViewById(R.id.ed_bottom_text);
			BottomTextWatcher bottomTextWatcher = new BottomTextWatcher(this);
			bottomTextEdit.addTextChangedListener(bottomTextWatcher);
		bottomItalicCheck = (CheckedTextView) bottomTextSettings.findViewById(R.id.chtv_italic_style_bottom);
			bottomItalicCheck.setOnClickListener(this);
			bottomItalicCheck.setTypeface(null, Typeface.ITALIC);
		bottomBoldCheck = (CheckedTextView) bottomTextSettings.findViewById(R.id.chtv_bold_style_bottom);
			bottomBoldCheck.setOnClickListener(this);
			bottomBoldCheck.setTypeface(null, Typeface.BOLD);
		bottomTextSizeSeekBar = (SeekBar) bottomTextSettings.findViewById(R.id.seekbar_bottom_text_size);
			bottomTextSizeSeekBar.setMax(40);
			bottomTextSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		bottomTextSizeLabel = (TextView) bottomTextSettings.findViewById(R.id.tv_text_size_bottom);
		bottomTextOffsetSeekBar = (SeekBar) bottomTextSettings.findViewById(R.id.seekbar_bottom_text_offset);
		    bottomTextOffsetSeekBar.setMax(280);
		    bottomTextOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
		bottomTextOffsetLabel = (TextView) bottomTextSettings.findViewById(R.id.tv_bottom_text_offset);
	}
	
	/**
	 * Method updates Logo previews and Logo's items properties.
	 */
	private void updateViews() {
		
		// Copies the logo into the controls section by section. A present part checks its box
		// silently, so the visibility listener does not run during loading. A missing part
		// unchecks its box silently and hides its section through the matching set*Visible method.
		String iconName = logo.getIconName();
		iconNameView.setText(iconName);
		
		if (!TextUtils.isEmpty(iconName)) {
			setCheckedSilently(iconCheckBox, true);
		    // The logo stores only the icon file name; the file is resolved against the icons
		    // directory, the same place imports are copied to.
		    File icon = new File(StorageDirs.getIconsDir(), logo.getIconFileName());
		    showIcon(icon);
		} else {
			setCheckedSilently(iconCheckBox, false);
		    setIconVisible(false);
		}
		
		LogoText topText = logo.getTopText();
		if (topText != null) {
			// A loaded top text is marked visible, since its presence means the section is on.
			topText.setVisible(true);
			setCheckedSilently(topTextCheckBox, true);
			topTextColorButton.setBackgroundColor(topText.getTextColor());
			// setText notifies the TopTextWatcher added in initViews, and setProgress calls
			// seekBarListener with fromUser false, so both listeners run while values are being
			// loaded.
			topTextEdit.setText(topText.getText());
			int progress = topText.getTextSize();
			topTextSizeSeekBar.setProgress(progress);
			topTextSizeLabel.setText(String.valueOf(progress));
			progress = topText.getTextOffset();
			topTextOffsetSeekBar.setProgress(progress);
			topTextOffsetLabel.setText(String.valueOf(progress));
			boolean isBold = topText.isBoldStyle();
			// setChecked on a CheckedTextView does not fire its click listener, so onClick does
			// not run for these loaded styles.
			topBoldCheck.setChecked(isBold);
			boolean isItalic = topText.isItalicStyle();
			topItalicCheck.setChecked(isItalic);
			
		} else {
			setCheckedSilently(topTextCheckBox, false);
		    setTopTextVisible(false);
		}
		
		LogoDevider deviderName = logo.getDevider();
		if (deviderName != null) {
			logo.setDevider(deviderName);
			setCheckedSilently(deviderCheckBox, true);
		    deviderColorButton.setBackgroundColor(deviderName.getDeviderColor());
		    // Any style above 0 selects the dashed button. RadioGroup.check notifies
		    // onCheckedChanged when the selection changes, and that method writes the style back
		    // as 0 or 1.
		    lineTypeGroup.check(deviderName.getDeviderStyle() > 0 ? 
		    		R.id.rb_dashpath_line : R.id.rb_solid_line);
		    deviderHeightSeekBar.setProgress(deviderName.getDeviderHeight());
		    deviderHeightLabel.setText(String.valueOf(deviderName.getDeviderHeight()));
		    deviderWidthSeekBar.setProgress(deviderName.getDeviderWidth());
		    deviderWidthLabel.setText(String.valueOf(deviderName.getDeviderWidth()));
		    deviderOffsetSeekBar.setProgress(deviderName.getDeviderOffset());
		    deviderOffsetLabel.setText(String.valueOf(deviderName.getDeviderOffset()));
		} else {
			setCheckedSilently(deviderCheckBox, false);
			setDeviderVisible(false);
		}
		
		LogoText bottomText = logo.getBottomText();
		if (bottomText != null) {
			logo.setBottomText(bottomText);
			setCheckedSilently(bottomTextCheckBox, true);
			bottomTextColorButton.setBackgroundColor(bottomText.getTextColor());
			bottomTextEdit.setText(bottomText.getText());
			bottomTextSizeSeekBar.setProgress(bottomText.getTextSize());
			bottomTextSizeLabel.setText(String.valueOf(bottomText.getTextSize()));
			bottomTextOffsetSeekBar.setProgress(bottomText.getTextOffset());
			bottomTextOffsetLabel.setText(String.valueOf(bottomText.getTextOffset()));
			
			boolean isBold = bottomText.isBoldStyle();
			bottomBoldCheck.setChecked(isBold);
			boolean isItalic = bottomText.isItalicStyle();
			bottomItalicCheck.setChecked(isItalic);
			
		} else {
			setCheckedSilently(bottomTextCheckBox, false);
			setBottomTextVisible(false);
		}
		
		// One final redraw covers the sections whose values changed without their own setLogo
		// call.
		logoView.setLogo(logo);
	}
	
	private void initImageLoader() {
		// Decoded images are downsampled by a power of two and cached both in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		// Runs only when the singleton is not yet initialised, as checked in onCreate; the
		// configuration is built with this activity as its context.
		imageLoader.init(config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any return from the picker, accepted or cancelled, ends in reloadFiles, so the gallery
		// is refreshed from the icons directory.
		if (requestCode == pickIconRequestCode) {
			
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The explorer returns a plain file path string, which is used directly to build
				// the File and for decoding.
				String imageURI = data.getStringExtra("key_result_path");
				File file = new File(imageURI);
				if (file != null && file.exists()) {
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

					// only decode image size
					bitmapOptions.inJustDecodeBounds = true;
					// With inJustDecodeBounds set, only the dimensions are filled in; no pixel
					// memory is allocated and the returned bitmap is discarded.
					BitmapFactory.decodeFile(imageURI, bitmapOptions);
					// downsample the image towards a height of 256 px
					int sampleSize = (int) Math.ceil((float)bitmapOptions.outHeight / 256);
					bitmapOptions.inSampleSize = sampleSize;
					bitmapOptions.inJustDecodeBounds = false;		
					// decode image
					Bitmap bitmap = BitmapFactory.decodeFile(imageURI, bitmapOptions);
					// The copy keeps the picked file's name, so importing another image with the
					// same name overwrites the stored icon.
					File iconFile = new File(StorageDirs.getIconsDir(), file.getName());
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(iconFile);
						// Written as PNG whatever the source format; the quality argument has no
						// effect for a lossless format.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						// Clearing fos marks the file as fully written, so a failure after this
						// point, such as in recycle, does not delete it.
						fos = null;
						bitmap.recycle();
					} catch (Exception e) {
						// Only a file that this import opened, and so emptied, is removed.
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception ignored) {
							}
							iconFile.delete();
						}
					}
					
				}
			}
			iconAdapter.reloadFiles();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A divider is created if missing, so choosing a line type also adds a divider to the
		// logo. Solid maps to style 0 and dashed to 1; any other id leaves the style unchanged.
		LogoDevider devider = logo.getDevider();
		if (devider == null) {
			devider = new LogoDevider();
		}
		
		switch (checkedId) {
		case R.id.rb_solid_line:
			devider.setDeviderStyle(0);
			break;
		case R.id.rb_dashpath_line:
			devider.setDeviderStyle(1);
			break;
		default:
			break;
		}
		
		logo.setDevider(devider);
		logoView.setLogo(logo);
	}

	@Override
	public void onClick(View v) {
		// The bold and italic toggles are CheckedTextViews, which do not change state on click by
		// themselves. Each case therefore calls toggle() first, then copies the new state into the
		// text, creating a LogoText if the section has none.
		switch (v.getId()) {
		case R.id.chtv_italic_style_bottom:
			bottomItalicCheck.toggle();
			LogoText text = logo.getBottomText();
			if (text == null) {
				text = new LogoText();
			}
			text.setItalicStyle(bottomItalicCheck.isChecked());
			logo.setBottomText(text);
			logoView.setLogo(logo);
			break;
		
		case R.id.chtv_bold_style_bottom:
			bottomBoldCheck.toggle();
			LogoText bottomText = logo.getBottomText();
			if (bottomText == null) {
				bottomText = new LogoText();
			}
			bottomText.setBoldStyle(bottomBoldCheck.isChecked());
			logo.setBottomText(bottomText);
			logoView.setLogo(logo);
			break;
		
		// Opens the file explorer at the external storage root, limited to jpg, jpeg, bmp and png
		// files, with the SAME_FILES mode passed as its ordinal. The picked path arrives in
		// onActivityResult under pickIconRequestCode.
		case R.id.btn_import_icons:
			Intent intent = new Intent(this, FileExplorerActivity.class);
			String initialPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			intent.putExtra("current_directory", initialPath);
			intent.putExtra("key_only_directory", true);
			String[] imageExtentions = { "jpg", "jpeg", "bmp", "png" };
			intent.putExtra("key_extention_array", imageExtentions);
			intent.putExtra("key_mode_explorer", ExplorerMode.SAME_FILES.ordinal());
			startActivityForResult(intent, pickIconRequestCode);
			break;
			
		case R.id.chtv_italic_style_top:
			topItalicCheck.toggle();
			LogoText topText = logo.getTopText();
			if (topText == null) {
				topText = new LogoText();
			}
			topText.setItalicStyle(topItalicCheck.isChecked());
			logo.setTopText(topText);
			logoView.setLogo(logo);
			break;
		
		case R.id.chtv_bold_style_top:
			topBoldCheck.toggle();
			LogoText text1 = logo.getTopText();
			if (text1 == null) {
				text1 = new LogoText();
			}
			text1.setBoldStyle(topBoldCheck.isChecked());
			logo.setTopText(text1);
			logoView.setLogo(logo);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo_viewer_new);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TabHost host = (TabHost) findViewById(android.R.id.tabhost); 
        // setup() is required before adding tabs because this TabHost comes from findViewById
        // rather than from a TabActivity.
        host.setup();
 
        //Tab 1
        TabHost.TabSpec spec = host.newTabSpec("tag1");
        // Every tab indicator inflates the same layout, hides its title and shows only an icon.
        View indicator1 = inflater.inflate(R.layout.apptheme_tab_indicator_holo_bottom, 
                host.getTabWidget(), false);
        TextView view = (TextView) indicator1.findViewById(android.R.id.title);
        view.setVisibility(View.GONE);
        ImageView iconView = (ImageView) indicator1.findViewById(android.R.id.icon);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ic_tab_logo);
        spec.setIndicator(indicator1);
        
        // Tab contents are the settings blocks that initViews later searches; the tab order is
        // icon, top text, bottom text, divider.
        spec.setContent(R.id.layout_icon_settings);
        host.addTab(spec);
 
        //Tab 2
        spec = host.newTabSpec("tag2");
        View indicator2 = inflater.inflate(R.layout.apptheme_tab_indicator_holo_bottom, 
                host.getTabWidget(), false);
        view = (TextView) indicator2.findViewById(android.R.id.title);
        view.setVisibility(View.GONE);
        iconView = (ImageView) indicator2.findViewById(android.R.id.icon);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ic_tab_text1);
        spec.setIndicator(indicator2);
        spec.setContent(R.id.layout_top_text_settings);
        host.addTab(spec);
        
        // Tab 3
        spec = host.newTabSpec("tag3");
        View indicator3 = inflater.inflate(R.layout.apptheme_tab_indicator_holo_bottom, 
                host.getTabWidget(), false);
        view = (TextView) indicator3.findViewById(android.R.id.title);
        view.setVisibility(View.GONE);
        iconView = (ImageView) indicator3.findViewById(android.R.id.icon);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ic_tab_text2);
        spec.setIndicator(indicator3);
        spec.setContent(R.id.layout_bottom_text_settings);
        host.addTab(spec);
        
        // Tab 4
        spec = host.newTabSpec("tag4");
        View indicator4 = inflater.inflate(R.layout.apptheme_tab_indicator_holo_bottom, 
                host.getTabWidget(), false);
        view = (TextView) indicator4.findViewById(android.R.id.title);
        view.setVisibility(View.GONE);
        iconView = (ImageView) indicator4.findViewById(android.R.id.icon);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ic_tab_devider);
        spec.setIndicator(indicator4);
        spec.setContent(R.id.layout_devider_settings);
        host.addTab(spec);
		
        // ImageLoader is a process-wide singleton, so it is configured only if it has not been
        // initialised already.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
        	initImageLoader();
        }
		// Each helper receives this activity; all four must exist before initViews hands them to
		// the widgets.
		seekBarListener = new LogoSeekBarListener(this);
		checkedListener = new LogoVisibilityListener(this);
		colorClickListener = new ColorPickerClickListener(this);
		iconAdapter = new LogoViewerAdapter(this);
		// create logo from existing file by provided file name
		Intent intent = getIntent();
		// Name of an existing logo file inside the logos directory. When the extra is absent, or
		// loading yields null, a new logo is made below.
		logoFileName = intent.getStringExtra("key_logo_name");
		if (logoFileName != null) {
			File file = new File(StorageDirs.getLogosDir(), logoFileName);
			logo = LogoFiles.loadLogo(file);
			// The title is the value org.apache.a.a.c.d returns for the file name.
			logoName = org.apache.a.a.c.d(file.getName());
		}
		
		if (logo == null) {
		    logo = new Logo();	
		    File[] logos = StorageDirs.getLogosDir().listFiles();
		    // A new logo gets a numbered name built from the R.string.logo text and the ".lgtp"
		    // extension, checked against the files already in the logos directory.
		    logoName =  FileNames.nextNumberedName(getResources().getString(R.string.logo), ".lgtp", logos);
		}
		
		ActionBar bar = getActionBar();
		// R.string.logo_new is shown only if logoName is still null at this point.
		if (logoName != null) {
			bar.setTitle(logoName);
		} else {
			bar.setTitle(R.string.logo_new);
		}
		
		// initViews must run before updateViews, which reads every widget field that initViews
		// assigns.
		initViews();
		updateViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_logo_viewer_activity, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	/**
	 * Method handles click on Logo's icon; the clicked icon image is put to logo.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the file name goes into the logo, so the icon must sit in the icons directory for
		// updateViews to find it when the logo is reopened.
		File icon = iconAdapter.getFile(position);
		showIcon(icon);
		logo.setIconFileName(icon.getName());
		logoView.setLogo(logo);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items return false, so the framework's default handling still runs for them.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_item_save_logo:
			// Asks for a name, prefilled with the current one; LogoSaveListener receives the
			// result of the dialog.
			LogoNameDialog dialog = new LogoNameDialog();
			dialog.setInitialName(logoName);
			dialog.setListener(new LogoSaveListener(this));
			dialog.show(getSupportFragmentManager(), "logo_save");
			break;
		case R.id.menu_item_logo_help:
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("key_help_activity_property", 0);
			startActivity(intent);
			break;
		default:
			result = false;
		}
		return result;
	}
	
	/**
	 * Method displays or hides help menu item.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Help item visibility follows the "show_help" preference, which counts as true when it
		// has never been set.
		SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(this);
		boolean isVisible = 
				preferences.getBoolean("show_help", true);
		menu.findItem(R.id.menu_item_logo_help).setVisible(isVisible);
		return true;
	}
}
