package com.syvetor.debugtool.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Makes a debug-panel row to type a value into: its title, the value and a button that hands the value on. */
public class DebugModelItemEditFac {
    /**
     * The adapter supplies the title and the start value each time a row is built. OK hands the
     * current text to onChangeValue.
     */
    public DebugModelItem create(DebugModelItemEdit.ISettingEditAdapter adapter) {
        return new DebugModelItem() {
            @Override
            public View createView(Context context) {
                LinearLayout row = new LinearLayout(context);
                TextView title = new TextView(context);
                title.setText(adapter.showTitle());
                EditText value = new EditText(context);
                value.setText(adapter.defaultValue());
                Button apply = new Button(context);
                apply.setText("OK");
                // The text is read when OK is clicked, not when the row is built, so the typed
                // value is what goes on. The row does not change whatever onChangeValue answers.
                apply.setOnClickListener(v -> adapter.onChangeValue(v.getContext(), value.getText().toString()));
                row.addView(title);
                // Width 0 with weight 1 lets the field take all the width the title and the OK
                // button leave.
                row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                row.addView(apply);
                return row;
            }
        };
    }

    public static class DebugModelItemEdit {
        public interface ISettingEditAdapter {
            /**
             * Put into the field each time a row is built. Earlier typed text is not kept.
             */
            String defaultValue();

            /** Takes the typed value; false when it is refused. */
            boolean onChangeValue(Context context, String value);

            String showTitle();
        }

        // the edit row of InformationEdit: a start value and a title (plus a hint and a description).
        public abstract static class JumpTestISettingEdit implements ISettingEditAdapter {
            private final String value;
            private final String title;
            private final String hint;
            private final String description;

            /**
             * Subclasses still supply onChangeValue. Value and title feed defaultValue and
             * showTitle.
             */
            public JumpTestISettingEdit(String value, String title, String hint, String description) {
                this.value = value;
                this.title = title;
                this.hint = hint;
                this.description = description;
            }

            @Override
            public String defaultValue() {
                return value;
            }

            @Override
            public String showTitle() {
                return title;
            }
        }
    }
}
