package nl.selsaren.gohere;

import android.app.Application;

import com.radr.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesAreLoaded() {
        assertEquals("GoHere", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
