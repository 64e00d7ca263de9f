/*
 * Tests the map screen HimejiMapActivity. Its GoogleMap exposes its camera, markers and listeners
 * as public fields, so the tests read state directly instead of drawing. Each test sets up the
 * shared controller, presses mode buttons and checks three things: the markers shown, which button
 * is disabled, and what opens from a marker. Locale and MapFragment.servicesAvailable are static,
 * so restoreLocale resets both after every test.
 */
package com.lorvavo.artifice.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lorvavo.artifice.himeji.data.CommonData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import jp.co.torvefen.himejicastle.R;

@RunWith(RobolectricTestRunner.class)
public class HimejiMapActivityTest {

    private final Locale locale = Locale.getDefault();
    /**
     * Built but not yet created, so each test can change the locale or servicesAvailable before
     * calling setup.
     */
    private final ActivityController<HimejiMapActivity> controller = Robolectric.buildActivity(HimejiMapActivity.class);

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        // servicesAvailable is static, so leaving it false would give every later test no map.
        MapFragment.servicesAvailable = true;
    }

    private GoogleMap map() {
        // Gives null when servicesAvailable is false, because getMap then hands out no map.
        return ((MapFragment) controller.get().getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mapShowsOneKindOfPointsAtATimeAndCloses() {
        HimejiMapActivity activity = controller.setup().get();
        GoogleMap map = map();
        // The camera starts on CommonData's base position at zoom 16.
        assertEquals(CommonData.BASE_LATITUDE, map.cameraPosition.target.latitude, 0);
        assertEquals(CommonData.BASE_LONGITUDE, map.cameraPosition.target.longitude, 0);
        assertEquals(16, map.cameraPosition.zoom, 0);
        // At start four markers with the ui_sensu_01 icon are shown, and the AR button is disabled
        // as the current mode's button.
        assertEquals(4, map.markers.size());
        assertEquals(R.drawable.ui_sensu_01, map.markers.get(0).options.icon.resourceId);
        assertFalse(activity.findViewById(R.id.btn_ar).isEnabled());

        activity.findViewById(R.id.btn_old).performClick();
        // Pressing btn_old leaves two markers, not six, so the earlier set is removed before the
        // old-photo markers are added.
        assertEquals(2, map.markers.size());
        assertEquals(R.drawable.ui_sensu_02, map.markers.get(0).options.icon.resourceId);
        assertTrue(activity.findViewById(R.id.btn_ar).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_old).isEnabled());

        activity.findViewById(R.id.btn_close).performClick();
        // The pause after close must not start the background check, so leaving the map never
        // starts it.
        controller.pause();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void buttonsStillSwitchWithoutAMap() {
        // With no map, the mode buttons must still switch their enabled states, with no marker
        // work that would fail on a null map.
        MapFragment.servicesAvailable = false;
        HimejiMapActivity activity = controller.setup().get();
        activity.findViewById(R.id.btn_recommend).performClick();
        assertTrue(activity.findViewById(R.id.btn_ar).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_recommend).isEnabled());
    }

    @Test
    public void oldPhotoMarkerOpensItsPhotoUntilClosed() {
        HimejiMapActivity activity = controller.setup().get();
        activity.findViewById(R.id.btn_old).performClick();
        Marker second = map().markers.get(1);
        // Returning true consumes the click. The activity then adds OldPhotoFragment to
        // fragment_content, which takes effect on the next looper idle.
        assertTrue(map().onMarkerClickListener.onMarkerClick(second));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(fragment instanceof OldPhotoFragment);
        ImageView image = (ImageView) fragment.getView().findViewById(R.id.detail_image);
        // The second old-photo marker opens oldphoto_02, so marker order follows the photo
        // numbering.
        assertEquals(R.drawable.oldphoto_02, shadowOf(image.getDrawable()).getCreatedFromResId());

        fragment.getView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's close button must remove it from fragment_content, not just hide it.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.fragment_content));
    }

    @Test
    public void recommendMarkersFollowTheLanguageAndOpenTheirDetail() {
        Locale.setDefault(Locale.JAPAN);
        controller.setup().get().findViewById(R.id.btn_recommend).performClick();
        // Under Locale.JAPAN the first recommend marker carries the Japanese title and snippet.
        assertEquals("西の庭園", map().markers.get(0).options.title);
        assertEquals("池と松のある静かな庭です。", map().markers.get(0).options.snippet);

        Locale.setDefault(Locale.US);
        // A second activity is built under Locale.US to check the English texts of the same data.
        HimejiMapActivity activity = Robolectric.buildActivity(HimejiMapActivity.class).setup().get();
        activity.findViewById(R.id.btn_recommend).performClick();
        GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        Marker second = map.markers.get(1);
        assertEquals("North Lookout", second.options.title);
        assertEquals("A spot that looks over the whole castle.", second.options.snippet);
        // Returning false leaves the map's default click handling in place, which shows the info
        // window that the next line taps.
        assertFalse(map.onMarkerClickListener.onMarkerClick(second));

        map.onInfoWindowClickListener.onInfoWindowClick(second);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second recommend marker carries id 2, under the same key that
        // RecommendDetailActivity reads.
        assertEquals(2, detail.getIntExtra("Key_Recommend_ID", 0));

        // The detail screen is started from the very intent the map sent, so its texts show that
        // the id reached the lookup.
        Activity shown = Robolectric.buildActivity(RecommendDetailActivity.class, detail).setup().get();
        assertEquals("North Lookout", text(shown, R.id.detail_name));
        assertEquals("5 minutes on foot from the base position", text(shown, R.id.detail_distance));
        assertEquals("A spot that looks over the whole castle.", text(shown, R.id.detail_comment));
    }
}
