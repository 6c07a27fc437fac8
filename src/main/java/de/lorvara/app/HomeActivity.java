package de.lorvara.app;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import de.lorvara.app.news.CabineFragment_;
import de.lorvara.app.news.FanNewsFragment_;
import de.lorvara.app.news.JukeboxFragment_;
import de.lorvara.app.preferences.PreferencesFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * The launcher. Shows one top screen at a time in R.id.co_content_fragment, chosen from the
 * options menu, and the sub-screens opened from them on the back stack.
 */
@EActivity(R.layout.ac_home)
@OptionsMenu(R.menu.home)
public class HomeActivity extends AppCompatActivity {

    /**
     * How many sub-screens are on the back stack.
     */
    public int fragments;

    /**
     * The feeds' list scroll states, kept while their views are rebuilt.
     */
    public Parcelable lvCabineState;
    public Parcelable lvFansState;

    @AfterViews
    void init() {
        // A recreated activity gets its screens back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.co_content_fragment) == null) {
            cabineSelected();
        }
    }

    @OptionsItem
    void cabineSelected() {
        showScreen(new CabineFragment_(), R.string.cabine);
    }

    @OptionsItem
    void kurveSelected() {
        showScreen(new FanNewsFragment_(), R.string.kurve);
    }

    @OptionsItem
    void jukeboxSelected() {
        showScreen(new JukeboxFragment_(), R.string.jukebox);
    }

    @OptionsItem
    void preferencesSelected() {
        showScreen(new PreferencesFragment_(), R.string.preferences);
    }

    /**
     * A top screen replaces whatever is shown, sub-screens included.
     */
    private void showScreen(Fragment screen, int title) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragments = 0;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, screen)
                .commit();
        getSupportActionBar().setTitle(title);
    }

    /**
     * Shows a sub-screen on the back stack, the way PreferencesFragment opens its own.
     */
    public void startWorkflow(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
        fragments++;
    }

    @Override
    public void onBackPressed() {
        // Back pops one sub-screen, or leaves the app when none is open.
        if (fragments > 0) {
            fragments--;
        }
        super.onBackPressed();
    }
}
