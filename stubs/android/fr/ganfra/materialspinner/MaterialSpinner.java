// Stand-in for fr.ganfra.materialspinner.MaterialSpinner, which no registry serves: a plain
// spinner whose position 0 is an empty "nothing chosen" row, showing the prompt, before the
// adapter's items.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Only the hint row at position 0 is imitated here: the library's spinner also draws an underline,
 * a floating label and error text, and this stub draws none of them.
 */
public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(new HintAdapter(adapter));
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter items;

        HintAdapter(SpinnerAdapter items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : items.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hint(parent) : items.getView(position - 1, null, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hint(parent) : items.getDropDownView(position - 1, null, parent);
        }

        private View hint(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(getPrompt());
            view.setPadding(16, 16, 16, 16);
            return view;
        }
    }
}
