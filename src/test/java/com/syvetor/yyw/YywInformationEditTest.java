/*
 * Tests InformationEdit's debug model: an exit item followed by three edit rows. Each row's view
 * is built against the application. A value is typed into the row's EditText and saved with its
 * button. A numeric row rejects text that is not a number with a toast and keeps what was stored
 * before.
 */
package com.syvetor.yyw;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.yyw.debug.InformationEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YywInformationEditTest {
    private static void type(DebugModel model, int item, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // The helper relies on the row's layout: child 1 is the EditText and child 2 is the button
        // that saves it. Item 0 is the exit item, so the edit rows are items 1 to 3.
        ViewGroup row = (ViewGroup) model.getItems().get(item).createView(app);
        ((EditText) row.getChildAt(1)).setText(value);
        row.getChildAt(2).performClick();
    }

    @Test
    public void debugModelEditsAndStoresItsValues() {
        DebugModel model = InformationEdit.buildDebugModel();
        assertEquals("exit button and three edit rows", 4, model.getItems().size());

        // The three values' keys are hidden strings read as "": they share one entry of the store.
        type(model, 1, "42");
        assertEquals(42, InformationEdit.getFirstIntSetting());
        type(model, 2, "not a number");
        assertTrue("a number is asked for", ShadowToast.shownToastCount() > 0);
        // The rejected text stored nothing, so the second setting still reads the 42 written
        // through the first row.
        assertEquals(42, InformationEdit.getSecondIntSetting());
        type(model, 3, "page-address");
        // Text rows store what was typed without changing it.
        assertEquals("page-address", InformationEdit.getFirstSetting());
    }
}
