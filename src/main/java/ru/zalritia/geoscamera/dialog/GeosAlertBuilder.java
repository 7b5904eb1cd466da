/*
 * Assembles app-styled alert dialogs from a layout inflated once in the constructor. Callers fill
 * the title, message, button texts with listeners and an optional custom view through chainable
 * setters, then create() binds these into the inflated panels, hides the unset parts and wraps the
 * root view in a platform AlertDialog. The buttons are the layout's own views, not AlertDialog
 * buttons, so clicks go through the package's Positive, Negative and Neutral click listener
 * classes, which read the listener fields at click time.
 */
package ru.zalritia.geoscamera.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;

/**
 * Класс для создания диалоговых окон приложения.
 */
public class GeosAlertBuilder {
    private Context context;
    private int theme;
    public boolean cancelable = true;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    /**
     * Public so the click forwarders can read them; a null listener makes its button do nothing,
     * and no button closes the dialog by itself, so the listener must dismiss it, as the dialog
     * fragments here do.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;

    private LayoutInflater inflater;
    private LinearLayout root;

    private LinearLayout topPanel;
    private LinearLayout titleTemplate;
    private ImageView icon;
    private TextView alertTitle;
    private View titleDivider;

    private LinearLayout contentPanel;
    private ScrollView scrollView;
    private TextView messageView;

    private FrameLayout customPanel;
    private FrameLayout customFrame;
    public View customView;

    private LinearLayout buttonPanel;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    public GeosAlertBuilder(Context context) {
        this(context, R.style.Geos_Alert);
    }

    public GeosAlertBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;

        // The layout is inflated without a parent; AlertDialog.Builder.setView attaches it later
        // in createDialog.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = (LinearLayout) inflater.inflate(R.layout.alert_dialog_geos, null);

        // Every panel view is looked up once here, and the bind methods afterwards only change
        // texts, visibility and children.
        topPanel = (LinearLayout) root.findViewById(R.id.topPanel);
        titleTemplate = (LinearLayout) root.findViewById(R.id.title_template);
        icon = (ImageView) root.findViewById(R.id.icon);
        alertTitle = (TextView) root.findViewById(R.id.alertTitle);
        titleDivider = root.findViewById(R.id.titleDivider);

        contentPanel = (LinearLayout) root.findViewById(R.id.contentPanel);
        messageView = (TextView) root.findViewById(R.id.message);

        customPanel = (FrameLayout) root.findViewById(R.id.customPanel);
        customFrame = (FrameLayout) root.findViewById(R.id.custom);

        buttonPanel = (LinearLayout) root.findViewById(R.id.buttonPanel);
        positiveButton = (Button) root.findViewById(R.id.button_positive);
        negativeButton = (Button) root.findViewById(R.id.button_negative);
        neutralButton = (Button) root.findViewById(R.id.button_neutral);
    }

    /**
     * Binds the current field values into the views before handing root to the builder; the button
     * panel is hidden only when all three button texts are empty, and the custom panel is hidden
     * when no custom view is set.
     */
    private AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        bindMessage();
        boolean hasButtons = bindButtons();

        bindTitle();

        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        if (customView != null) {
            // The custom view fills the frame, as with the input layout that TextInputDialog
            // passes in.
            customFrame.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            customPanel.setVisibility(View.GONE);
        }

        builder.setView(root);

        return builder.create();
    }

    /**
     * A null message removes the message view and hides the whole content panel; an empty but
     * non-null message still keeps the panel, unlike title and buttons, which are tested with
     * TextUtils.isEmpty.
     */
    private void bindMessage() {
        scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);
            contentPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Each button gets its forwarder whatever its text, but shows only when that text is
     * non-empty; for example, positive "OK" with negative and neutral unset shows one button and
     * returns true. Neutral text has no setter here, so it appears only if neutralText is assigned
     * directly.
     */
    private boolean bindButtons() {
        boolean hasButton = false;

        positiveButton.setOnClickListener(new PositiveClickListener(this));
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            hasButton |= true;
        }

        negativeButton.setOnClickListener(new NegativeClickListener(this));
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            hasButton |= true;
        }

        neutralButton.setOnClickListener(new NeutralClickListener(this));
        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            hasButton |= true;
        }

        return hasButton;
    }

    /**
     * A null or empty title hides the top panel together with the icon and divider; with a title,
     * the icon keeps whatever the layout gives it.
     */
    private boolean bindTitle() {

        boolean hasTitle = false;

        boolean textTitle = !TextUtils.isEmpty(title);
        if (textTitle) {
            alertTitle.setText(title);
            hasTitle = true;
        } else {
            titleTemplate.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
        }

        return hasTitle;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The resource setters resolve text at once through the context and keep it as CharSequence,
     * so styled resource text is not flattened.
     */
    public GeosAlertBuilder setTitle(int titleId) {
        this.title = context.getText(titleId);
        return this;
    }

    public GeosAlertBuilder setMessage(int messageId) {
        this.message = context.getText(messageId);
        return this;
    }

    public GeosAlertBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public GeosAlertBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public GeosAlertBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public GeosAlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveText = context.getText(textId);
        this.positiveListener = listener;
        return this;
    }

    public GeosAlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeText = context.getText(textId);
        this.negativeListener = listener;
        return this;
    }

    public GeosAlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public GeosAlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call binds the field values as they are at that moment into this builder's single view
     * tree.
     */
    public AlertDialog create() {
        return createDialog();
    }
}
