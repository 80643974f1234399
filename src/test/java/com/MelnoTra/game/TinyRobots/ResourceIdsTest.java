/*
 * Walks every public field of R.drawable, R.raw and R.string and asks the app's packed resource
 * table what each id stands for. The entry name must equal the field name, and the type name must
 * equal the class name (drawable, raw, string). A failure message names the field as type/name.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.evnotia.TinyRobotshz.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packed resources carry the ids that the committed R.java holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void packedIdsEqualRJava() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.raw.class, R.string.class}) {
            for (Field f : type.getFields()) {
                // The fields are static, so getInt takes no instance.
                int id = f.getInt(null);
                assertEquals(type.getSimpleName() + "/" + f.getName(), f.getName(), res.getResourceEntryName(id));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
            }
        }
    }
}
