/*
 * Checks what AreaListView lists when built in a bare Activity under a chosen locale. The header
 * holds the area matched from the locale's country, and searchAreaList narrows the rows. Each test
 * builds a new view after setting qualifiers, so the locale is read fresh. The list fills
 * asynchronously, so every view is returned only after its adapter has data or a timeout has
 * passed.
 */
package com.velrobex.watch.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.mine.widget.AreaListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The area list the sign-up starts with: the phone's own area on top, found by its ISO-3 code,
 * and the search over names, pinyin initials, codes and numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaRulesTest {

    /**
     * Qualifiers are set before the activity is built so the view sees that locale. The main
     * looper is idled in 50 ms steps until the adapter holds data or 10 seconds of wall time pass.
     * On timeout the view comes back empty, and the tests' assertions fail.
     */
    private static AreaListView areas(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AreaListView view = new AreaListView(page);
        page.setContentView(view);
        BaseQuickAdapter<AreaListView.AreaBean, ?> adapter = adapter(view);
        long end = System.currentTimeMillis() + 10000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<AreaListView.AreaBean, ?> adapter(AreaListView view) {
        // The rows live in the area_list RecyclerView; its adapter is cast unchecked to the
        // AreaBean type the view fills it with.
        return (BaseQuickAdapter<AreaListView.AreaBean, ?>) ((RecyclerView) view.findViewById(R.id.area_list)).getAdapter();
    }

    /**
     * Keeps adapter order, so comparing with a list checks both the codes and their count.
     */
    private static List<String> codes(BaseQuickAdapter<AreaListView.AreaBean, ?> adapter) {
        List<String> codes = new ArrayList<>();
        for (AreaListView.AreaBean area : adapter.getData()) codes.add(area.getCode());
        return codes;
    }

    @Test
    public void thePhonesAreaIsMatchedByItsWholeIso3Code() {
        // IN is India, though FIN (Finland) holds the same letters
        BaseQuickAdapter<AreaListView.AreaBean, ?> india = adapter(areas("en-rIN"));
        assertEquals("IND", ((TextView) india.getHeaderLayout().findViewById(R.id.area_code)).getText().toString());

        // a locale with no country puts no area on top
        assertEquals(0, adapter(areas("en")).getHeaderLayoutCount());
    }

    @Test
    public void theSearchMatchesPinyinInitialsCodesAndNumbers() {
        // Under zh-rCN, "zg" must match exactly four areas, CHN among them. The code "gbr" and the
        // padded dial number " 44 " must each match GBR alone.
        AreaListView list = areas("zh-rCN");
        BaseQuickAdapter<AreaListView.AreaBean, ?> adapter = adapter(list);

        list.searchAreaList("zg");
        assertEquals(4, codes(adapter).size());
        assertEquals(true, codes(adapter).contains("CHN"));
        list.searchAreaList("gbr");
        assertEquals(List.of("GBR"), codes(adapter));
        list.searchAreaList(" 44 ");
        assertEquals(List.of("GBR"), codes(adapter));
    }
}
