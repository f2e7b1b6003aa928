/*
 * IDS and TYPES are parallel arrays: a tap looks up the view's id in IDS and passes the TYPES
 * entry at the same index. The listener is fixed by the constructor, as there is no setter.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.widgets.richeditor.RichEditor;

import razerdp.basepopup.BasePopupWindow;

/**
 * Format menu shown above the article editor's "A" button: each entry hands its RichEditor.Type
 * to the listener and closes the menu.
 */
public class FontPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Must stay in step with TYPES, because entry i here pairs with entry i there; for example,
     * tv_h3 at index 2 gives H3. A new button needs both arrays changed at the same index.
     */
    private static final int[] IDS = {R.id.tv_bold, R.id.tv_italic, R.id.tv_h3, R.id.tv_quote,
            R.id.tv_outdent, R.id.tv_ordered, R.id.tv_unordered};
    private static final RichEditor.Type[] TYPES = {RichEditor.Type.BOLD, RichEditor.Type.ITALIC,
            RichEditor.Type.H3, RichEditor.Type.BLOCKQUOTE, RichEditor.Type.OUTDENT,
            RichEditor.Type.ORDEREDLIST, RichEditor.Type.UNORDEREDLIST};

    private OnClickListener onClickListener;

    public FontPopup(Context context, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_font);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == v.getId() && onClickListener != null) {
                onClickListener.onClick(TYPES[i]);
            }
        }
        // Runs after the loop whether or not an id matched or a listener is set, so every tap
        // closes the menu.
        dismiss();
    }

    public interface OnClickListener {
        void onClick(RichEditor.Type type);
    }
}
