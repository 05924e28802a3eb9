/*
 * Wraps a MISettingButton as a panel row: each createView makes a new Button labelled with its
 * title, whose click calls its onClick with the clicked view's context.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/** Makes a debug-panel row that is a button. */
public class DebugModelItemButtonFac {
    public DebugModelItem create(MISettingButton button) {
        return new DebugModelItem() {
            @Override
            public View createView(Context context) {
                Button view = new Button(context);
                view.setText(button.title);
                view.setOnClickListener(v -> button.onClick(v.getContext()));
                return view;
            }
        };
    }

    public abstract static class MISettingButton {
        /**
         * Read by the factory's row when it sets the label.
         */
        private final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public abstract void onClick(Context context);
    }
}
