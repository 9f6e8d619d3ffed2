/*
 * Labelled input box. It inflates a layout into itself, reads a description and a password flag
 * from XML attributes, and shows the description only while the field holds non-blank text. Every
 * resource id it uses is looked up by name at run time through getResId. The child views are bound
 * only in onFinishInflate, so the accessor methods rely on that having run first.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带描述文字的输入框，有内容时显示描述
 */
public class CHEditText extends FrameLayout implements View.OnClickListener {
    /**
     * Description text, used both as the field's hint and as the text of tvDes; it comes from the
     * des attribute or from setHint.
     */
    private String hint;
    /**
     * True when the pwd attribute asks for a masked field; read once in the constructor.
     */
    private boolean setPwd;
    private EditText editText;
    private View layoutContent;
    private TextView tvDes;

    public CHEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute array holds one entry, and the value is read at a styleable index that is
        // also looked up by name.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{getResId("des", "attr")});
        hint = ta.getString(getResId("edit_des", "styleable"));
        TypedArray t = context.obtainStyledAttributes(attrs,
                new int[]{getResId("pwd", "attr")});
        setPwd = t.getBoolean(getResId("edit_pwd", "styleable"), false);
        t.recycle();
        // Inflating here puts the layout's views under this frame, so onFinishInflate can find
        // them by id.
        onLoadXml();
    }

    private void onLoadXml() {
        int layoutResId = getResId("ch_view_edit", "layout");
        // Passing this as the root attaches the inflated layout as children of this FrameLayout.
        View.inflate(getContext(), layoutResId, this);
    }

    /**
     * editText is assigned only in onFinishInflate, so this must be called after inflation has
     * finished and outside edit mode.
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the children are never looked up, so editText, tvDes and
        // layoutContent stay null there.
        if (isInEditMode()) {
            return;
        }

        layoutContent = getView(getResId("ch_editview_layout_content", "id"));
        // A tap anywhere in the content area moves focus into the text field through onClick.
        layoutContent.setOnClickListener(this);
        editText = getView(getResId("ch_editview_edit", "id"));
        // Set before any caller can reach setInputType; a later setInputType call replaces this
        // masked type.
        if (setPwd) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        tvDes = getView(getResId("ch_editview_tv_des", "id"));
        tvDes.setText(hint);
        editText.setHint(hint);
        // Uses the same rule as the text watcher below: the text is trimmed first, so a field
        // holding only spaces, such as "  ", hides the description.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    tvDes.setVisibility(View.GONE);
                } else {
                    tvDes.setVisibility(View.VISIBLE);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so the label appears as soon as non-blank text is
                // typed and disappears when the field is cleared.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    tvDes.setVisibility(View.GONE);
                } else {
                    tvDes.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only stores the value; tvDes and the field's hint read it solely in onFinishInflate.
     */
    public void setHint(String des) {
        hint = des;
    }

    @Override
    public void onClick(View v) {
        editText.requestFocus();

    }

    /**
     * Leading and trailing whitespace is removed, so "  ab " is returned as "ab".
     */
    public String getContentText() {
        String text = editText.getText().toString().trim();
        return text;
    }

    public void setContentText(String text) {
        editText.setText(text);
    }

    //按名称和类型获取资源id
    private int getResId(String resName, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the
        // application's package.
        int resId = getContext().getResources().getIdentifier(resName, type,
                getContext().getPackageName());
        return resId;
    }

    /**
     * The cast is unchecked: T is taken from the caller's target type, so a mismatch fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
