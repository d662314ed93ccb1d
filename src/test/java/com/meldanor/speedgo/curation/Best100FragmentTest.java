package com.meldanor.speedgo.curation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.fragments.Best100Fragment;

import org.junit.Test;

/** fragments J12: a "best 100 keywords" group, one page of the domeme curation home's Best100 pager. */
public class Best100FragmentTest extends CurationTestBase {

    @Test
    public void keywordGroupShowsItsProductAndLinks() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.rl_curation_month);
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getItemCount()); // this month a year ago, every market
        View group = fragment(main, Best100Fragment.class).getView();
        View keyword = row(list(group, R.id.recycler_view), 0);
        assertEquals("텀블러", text(keyword, R.id.text_view_itemName));
        View product = row(list(keyword, R.id.recycler_view), 0);
        assertEquals("스테인리스 진공 텀블러 500ml", text(product, R.id.text_view_name));

        keyword.findViewById(R.id.ll_more).performClick();
        Intent more = next(main);
        assertEquals(ProductsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("텀블러", more.getStringExtra("itemName"));
        product.findViewById(R.id.image_view).performClick();
        Intent view = next(main);
        assertEquals(ProductViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("1001", view.getStringExtra("id"));
    }
}
