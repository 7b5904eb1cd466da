/*
 * Applies each seek bar move to the logo being edited in the activity, then redraws the preview.
 * The seek bar's id selects one of seven properties: size or offset of the top or bottom text, or
 * width, height or offset of the divider. For each property the listener reads that part from the
 * shared logo, creates a new part if the logo has none, writes the progress value into it, stores
 * it back and shows the number in the matching label.
 */
package ru.zalritia.geoscamera.logo;

import android.widget.SeekBar;

import ru.zalritia.geoscamera.R;

class LogoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LogoViewerActivityNew activity;

    LogoSeekBarListener(LogoViewerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        switch (seekBar.getId()) {
            case R.id.seekbar_bottom_text_size: {
                LogoText logoText = activity.logo.getBottomText();
                // A logo with no bottom text gets a new one here, so the first drag creates the
                // part. Any other values of the new LogoText stay as its constructor leaves them.
                if (logoText == null) {
                    logoText = new LogoText();
                }
                logoText.setTextSize(progress);
                // Storing the part back is required when it was just created, because otherwise
                // the new part would never reach the logo.
                activity.logo.setBottomText(logoText);
                activity.bottomTextSizeLabel.setText(String.valueOf(progress));
                break;
            }
            case R.id.seekbar_bottom_text_offset: {
                LogoText logoText = activity.logo.getBottomText();
                if (logoText == null) {
                    logoText = new LogoText();
                }
                logoText.setTextOffset(progress);
                activity.logo.setBottomText(logoText);
                activity.bottomTextOffsetLabel.setText(String.valueOf(progress));
                break;
            }
            case R.id.seekbar_devider_width: {
                LogoDevider logoDevider = activity.logo.getDevider();
                if (logoDevider == null) {
                    logoDevider = new LogoDevider();
                }
                logoDevider.setDeviderWidth(progress);
                activity.logo.setDevider(logoDevider);
                activity.deviderWidthLabel.setText(String.valueOf(progress));
                break;
            }
            case R.id.seekbar_devider_height: {
                LogoDevider logoDevider = activity.logo.getDevider();
                if (logoDevider == null) {
                    logoDevider = new LogoDevider();
                }
                logoDevider.setDeviderHeight(progress);
                activity.logo.setDevider(logoDevider);
                activity.deviderHeightLabel.setText(String.valueOf(progress));
                break;
            }
            case R.id.seekbar_devider_offset: {
                LogoDevider logoDevider = activity.logo.getDevider();
                if (logoDevider == null) {
                    logoDevider = new LogoDevider();
                }
                logoDevider.setDeviderOffset(progress);
                activity.logo.setDevider(logoDevider);
                activity.deviderOffsetLabel.setText(String.valueOf(progress));
                break;
            }
            case R.id.seekbar_top_text_size: {
                LogoText logoText = activity.logo.getTopText();
                if (logoText == null) {
                    logoText = new LogoText();
                }
                logoText.setTextSize(progress);
                activity.logo.setTopText(logoText);
                activity.topTextSizeLabel.setText(String.valueOf(progress));
                break;
            }
            case R.id.seekbar_top_text_offset: {
                LogoText logoText = activity.logo.getTopText();
                if (logoText == null) {
                    logoText = new LogoText();
                }
                logoText.setTextOffset(progress);
                activity.logo.setTopText(logoText);
                activity.topTextOffsetLabel.setText(String.valueOf(progress));
                break;
            }
        }
        // Runs after every callback, including one from a seek bar whose id matches no case, so
        // the preview is always redrawn from the shared logo.
        activity.logoView.setLogo(activity.logo);
    }

    /**
     * Only progress changes matter here, so the start and the end of a touch are ignored.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
