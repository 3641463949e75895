// Stand-in for XUI's MaterialDialog: a plain Dialog with title, content, optional progress or input field and up to three buttons.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private final Builder mBuilder;
    private EditText mInput;
    private TextView mPositiveButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextColor(Color.parseColor("#212121"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(builder.mediumFont != null ? builder.mediumFont : Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, dp(12));
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextColor(Color.parseColor("#757575"));
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (builder.regularFont != null) {
                content.setTypeface(builder.regularFont);
            }
            root.addView(content);
        }
        if (builder.showProgress) {
            // The horizontal bar is used only after progressIndeterminateStyle(true), so
            // determinate progress without it is drawn as a spinner here; the library always draws
            // determinate progress horizontally and applies that style only to indeterminate
            // progress.
            ProgressBar progressBar = builder.horizontalProgress
                    ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                    : new ProgressBar(context);
            progressBar.setIndeterminate(builder.indeterminate);
            if (!builder.indeterminate) {
                progressBar.setMax(builder.progressMax);
            }
            progressBar.setPadding(0, dp(12), 0, dp(12));
            root.addView(progressBar);
        }
        if (builder.inputCallback != null) {
            mInput = new EditText(context);
            mInput.setHint(builder.inputHint);
            mInput.setText(builder.inputPrefill);
            if (builder.inputType != -1) {
                mInput.setInputType(builder.inputType);
            }
            if (builder.regularFont != null) {
                mInput.setTypeface(builder.regularFont);
            }
            root.addView(mInput);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(16), 0, 0);
        addButton(buttons, builder.neutralText, DialogAction.NEUTRAL, builder.onNeutral);
        addButton(buttons, builder.negativeText, DialogAction.NEGATIVE, builder.onNegative);
        mPositiveButton = addButton(buttons, builder.positiveText, DialogAction.POSITIVE, builder.onPositive);
        root.addView(buttons);
        setContentView(root);

        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (mInput != null) {
            mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInputRange();
                }
            });
            checkInputRange();
        }
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addButton(LinearLayout parent, CharSequence text, final DialogAction action, final SingleButtonCallback callback) {
        if (text == null) {
            return null;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.parseColor("#299EE3"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTypeface(mBuilder.mediumFont != null ? mBuilder.mediumFont : Typeface.DEFAULT_BOLD);
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == DialogAction.POSITIVE && mInput != null) {
                    mBuilder.inputCallback.onInput(MaterialDialog.this, mInput.getText());
                }
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
                dismiss();
            }
        });
        parent.addView(button);
        return button;
    }

    /** The positive button is enabled only while the input length is inside the range given. */
    private void checkInputRange() {
        // Only the positive button is updated here and no length counter appears, unlike the
        // library, which shows a current/maximum counter under the input when a maximum length is
        // set.
        if (mPositiveButton == null) {
            return;
        }
        int length = mInput.getText().length();
        boolean valid = (mBuilder.allowEmptyInput || length > 0) && length >= mBuilder.inputMinLength
                && (mBuilder.inputMaxLength <= 0 || length <= mBuilder.inputMaxLength);
        mPositiveButton.setEnabled(valid);
        mPositiveButton.setAlpha(valid ? 1f : 0.4f);
    }

    /** The input field, or null when the dialog has none. */
    public EditText getInputEditText() {
        return mInput;
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private Typeface mediumFont;
        private Typeface regularFont;
        private CharSequence title;
        private CharSequence content;
        private int inputType = -1;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private boolean allowEmptyInput;
        private InputCallback inputCallback;
        private int inputMinLength;
        private int inputMaxLength;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        private boolean showProgress;
        private boolean indeterminate;
        private int progressMax;
        private boolean horizontalProgress;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.showProgress = true;
            this.indeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        public Builder progressIndeterminateStyle(boolean horizontal) {
            this.horizontalProgress = horizontal;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
