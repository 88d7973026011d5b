/*
 * Inflates every XML file in the layout folder with AppTheme and checks each against its line in
 * layout_lookups.txt. A line lists ids, each optionally followed by ":Type" (the view must be that
 * class) or "^Type" (its parent must be). Errors are collected across all layouts and asserted
 * once at the end, so one run reports every mismatch. It then loads both drawer menus into the
 * hub's NavigationView and checks the items the hub handles.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout under src/main/res/layout inflates with the app theme, and holds each id its code
 * looks up (src/test/resources/layout_lookups.txt) as the class the code casts it to, under the
 * parent class the code casts its LayoutParams to. The drawer menus hold the items the hub handles.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Prefixes that resolve tries in order, returning the first class found. A simple name present
     * in two packages therefore resolves to the earlier prefix; for example, a name in both
     * androidx.appcompat.widget and android.widget resolves to the appcompat class.
     */
    private static final String[] PACKAGES = {"androidx.appcompat.widget.", "android.widget.",
            "android.view.", "android.webkit.", "androidx.recyclerview.widget.", "androidx.viewpager.widget.",
            "androidx.swiperefreshlayout.widget.", "androidx.drawerlayout.widget.",
            "androidx.constraintlayout.widget.", "com.google.android.material.navigation.",
            "com.google.android.material.floatingactionbutton.", "com.google.android.material.tabs.",
            "com.fenvato.camera.pulltorefresh.", "com.fenvato.camera.view.", "com.fenvato.camera.view.custom.",
            "com.example.ac_timeline.", "com.github.mikephil.charting.charts."};

    @Test
    public void everyLayoutInflatesWithTheViewTypesItsCodeLooksUp() throws Exception {
        // The theme wrapper lets theme attributes used in the layouts resolve as they do in the
        // app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);

        List<String> errors = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            // Inflating against an unattached FrameLayout makes the root's layout attributes apply
            // without adding it to a parent.
            View root = inflater.inflate(id, new FrameLayout(context), false);
            // Matches on the name plus a space, so a "foo" layout does not pick up a "foo_bar"
            // line. A layout with no line falls back to its bare name, leaving one element and no
            // checks.
            String[] expected = lookups().stream().filter(l -> l.startsWith(name + " "))
                    .findFirst().orElse(name).split(" ");
            for (int i = 1; i < expected.length; i++) {
                // Splits an entry on ':' or '^'; for example "btn_ok:Button" gives ["btn_ok",
                // "Button"], while a bare id gives one element and only its presence is checked.
                String[] e = expected[i].split("[:^]");
                int viewId = context.getResources().getIdentifier(e[0], "id", context.getPackageName());
                // getIdentifier returns 0 for an unknown id name, which is reported as a missing
                // view.
                View v = viewId == 0 ? null : root.findViewById(viewId);
                if (v == null) {
                    errors.add(name + ": no " + e[0]);
                } else if (e.length > 1) {
                    // '^' entries check the parent, the class whose LayoutParams the code casts
                    // to.
                    Object checked = expected[i].contains("^") ? v.getParent() : v;
                    Class<?> type = resolve(e[1]);
                    if (type != null && !type.isInstance(checked)) {
                        errors.add(name + ": " + expected[i] + " is " + checked.getClass().getName());
                    } else if (type == null) {
                        errors.add(name + ": unknown type " + e[1]);
                    }
                }
            }
        }
        // The drawer menus carry the items EspaceClientActivity handles; nav_notification its switch.
        NavigationView nav = inflater.inflate(R.layout.activity_espace_client, null).findViewById(R.id.nav_view);
        // Both menus are loaded into the same view in turn; clear() stops items of the first from
        // satisfying checks on the second.
        for (int menu : new int[]{R.menu.activity_espace_client_drawer, R.menu.activity_espace_client_jarvis_drawer}) {
            nav.getMenu().clear();
            nav.inflateMenu(menu);
            for (int item : new int[]{R.id.nav_camera_live, R.id.nav_cameras, R.id.nav_account, R.id.nav_manage_users,
                    R.id.nav_settings, R.id.nav_contact, R.id.about, R.id.nav_notification, R.id.nav_log_out}) {
                assertTrue(nav.getMenu().findItem(item) != null);
            }
            // nav_notification's action view must hold the alarm switch as a SwitchCompat.
            assertTrue(nav.getMenu().findItem(R.id.nav_notification).getActionView()
                    .findViewById(R.id.sw_activate_alarm) instanceof SwitchCompat);
        }
        // After the loop only the second menu is loaded, so nav_groups is required in that menu
        // alone.
        assertTrue(nav.getMenu().findItem(R.id.nav_groups) != null);
        // Comparing against "" prints every collected error in the failure message.
        assertEquals("", String.join("\n", errors));
        // Stops a wrong or nearly empty layout folder from passing with nothing checked.
        assertTrue(files.length > 100);
    }

    /**
     * Reads the lookup file from the test classpath. Lines starting with a space continue the
     * previous entry and are appended after a space; lines starting with '#' are skipped. A
     * continuation line therefore needs an entry above it.
     */
    private static List<String> lookups() throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                LayoutsTest.class.getResourceAsStream("/layout_lookups.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.startsWith(" ")) {
                    lines.set(lines.size() - 1, lines.get(lines.size() - 1) + " " + line.trim());
                } else if (!line.startsWith("#")) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    /**
     * Returns null when no prefix yields the class, which the caller reports as an unknown type.
     */
    private static Class<?> resolve(String simpleName) {
        for (String p : PACKAGES) {
            Class<?> c = find(p + simpleName);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static Class<?> find(String name) {
        try {
            // initialize=false loads the class without running its static initializers.
            return Class.forName(name, false, LayoutsTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
