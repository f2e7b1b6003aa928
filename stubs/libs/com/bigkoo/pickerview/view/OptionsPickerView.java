// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView): a dialog with one wheel over
// the list given by setPicker, handing the picked position to the OnOptionsSelectListener (second and third
// positions are 0: the linked-list overloads are not called by the app).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    protected View createContent(Context context) {
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(items.get(i));
            }
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
        }
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    @Override
    protected void onSubmit(View v) {
        if (!items.isEmpty() && options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
