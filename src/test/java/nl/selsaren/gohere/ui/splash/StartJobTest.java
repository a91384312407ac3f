package nl.selsaren.gohere.ui.splash;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.intro.IntroActivity;

import static org.junit.Assert.assertEquals;

/** J1: the launcher routes by the backend's version check and the stored session. */
public class StartJobTest extends AppTest {

    private Activity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return AppHost.follow(AppHost.launch(SplashActivity.class, launcher).get(), 5000);
    }

    @Test
    public void withoutSignInOpensTheIntro() {
        assertEquals(IntroActivity.class, start().getClass());
    }

    @Test
    public void signedInOpensTheMainScreen() {
        signIn();
        assertEquals(MainActivity.class, start().getClass());
    }
}
