/*
 * Checks the country list and the hand-over a tap makes through MainActivity's statics.
 */
package com.elrodex.flag.profile.photos.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsTheHundredCountriesInFlagCodeOrder() {
        ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.list);
        // 100 rows, one for each flag_code from 1 to 100.
        assertEquals(100, list.getAdapter().getCount());
        assertEquals("Andorra", list.getAdapter().getItem(0));
        assertEquals("United Kingdom", list.getAdapter().getItem(52));
        assertEquals("Turkey", list.getAdapter().getItem(99));
    }

    @Test
    public void tapStoresTheCountryAndOpensThePhotoScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.list);
        // Tapping position 52 stores prog 52 and flag_code 53, and starts Gallery_Main.
        list.performItemClick(null, 52, 52);
        assertEquals(52, MainActivity.prog);
        assertEquals(53, MainActivity.flag_code);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Gallery_Main.class.getName(), next.getComponent().getClassName());
    }
}
